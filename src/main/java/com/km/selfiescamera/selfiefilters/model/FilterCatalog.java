/*
 * Stores filter names and FilterType values in two parallel lists; addFilter appends to both, so
 * names.get(i) pairs with types.get(i). FilterBar builds its buttons from names.
 */
package com.km.selfiescamera.selfiefilters.model;

import java.util.LinkedList;
import java.util.List;

public class FilterCatalog {
	   public List<String> names;
	   public List<FilterType> types;
	   public FilterCatalog() {
	      names = new LinkedList<String>();
	      types = new LinkedList<FilterType>();
	   }
	   public void addFilter(final String theName, final FilterType theType) {
	      names.add(theName);
	      types.add(theType);
	   }
}
