/*
 * Holds pairs of drawable resource id arrays, a plain set and a selected set, for each of four
 * filter-bar groups. FilterBar gives the button at position i the plain icon i while populating.
 * When highlighting, it swaps in the same index of the matching Selected array, so both arrays of
 * a pair must keep the same length and order. The basic pair has 18 entries, the shape pair 10,
 * the placeholder pair 19 and the fallback pair 10. A catalog longer than its group's array makes
 * FilterBar throw ArrayIndexOutOfBoundsException.
 */
package com.km.selfiescamera.selfiefilters.icons;

import com.km.SelfiesCamera.R;

public class IconResources {
	
	/**
	 * Icons for populateGroupOne, 18 entries with filter_none at index 0; entry i must line up
	 * with entry i of basicIconsSelected.
	 */
	public static final int[] basicIcons = {
						      R.drawable.filter_none,
						      R.drawable.filter_1977,
						      R.drawable.filter_amaro,
						      R.drawable.filter_brannan,
						      R.drawable.filter_earlybird,
						      R.drawable.filter_hefe,
						      R.drawable.filter_hudson,
						      R.drawable.filter_inkwell,
						      R.drawable.filter_lordkelvin,
						      R.drawable.filter_nashville,
						      R.drawable.filter_rise,
						      R.drawable.filter_sierra,
						      R.drawable.filter_sutro,
						      R.drawable.filter_toaster,
						      R.drawable.filter_valencia,
						      R.drawable.filter_walden,
						      R.drawable.filter_xproii,
						      R.drawable.filter_amatorka
						   };
	
	/**
	 * Read by highlightGroupOne at the index equal to the matched image id, so its order must
	 * mirror basicIcons exactly.
	 */
	public static final int[] basicIconsSelected = {
						      R.drawable.filter_none_selected,
						      R.drawable.filter_1977_selected,
						      R.drawable.filter_amaro_selected,
						      R.drawable.filter_brannan_selected,
						      R.drawable.filter_earlybird_selected,
						      R.drawable.filter_hefe_selected,
						      R.drawable.filter_hudson_selected,
						      R.drawable.filter_inkwell_selected,
						      R.drawable.filter_lordkelvin_selected,
						      R.drawable.filter_nashville_selected,
						      R.drawable.filter_rise_selected,
						      R.drawable.filter_sierra_selected,
						      R.drawable.filter_sutro_selected,
						      R.drawable.filter_toaster_selected,
						      R.drawable.filter_valencia_selected,
						      R.drawable.filter_walden_selected,
						      R.drawable.filter_xproii_selected,
						      R.drawable.filter_amatorka_selected
						   };
	
	/**
	 * Icons for populateGroupTwo: ten vintage_ drawables, so a catalog passed to that method can
	 * hold at most ten names.
	 */
	public static final int[] shapeIcons = {
									 	  R.drawable.vintage_1960_1,
									 	  R.drawable.vintage_1960_2,
									 	  R.drawable.vintage_1960_3,
										  R.drawable.vintage_1980_1,
										  R.drawable.vintage_1980_2,
										  R.drawable.vintage_1980_3,
										  R.drawable.vintage_1990_1,
										  R.drawable.vintage_1990_2,
										  R.drawable.vintage_1990_3,
										  R.drawable.vintage_1990_4
										};
	
	/**
	 * Read by highlightGroupTwo; entry i must be the selected form of shapeIcons entry i.
	 */
	public static final int[] shapeIconsSelected = {
									 	  R.drawable.vintage_1960_1_selected,
									 	  R.drawable.vintage_1960_2_selected,
									 	  R.drawable.vintage_1960_3_selected,
										  R.drawable.vintage_1980_1_selected,
										  R.drawable.vintage_1980_2_selected,
										  R.drawable.vintage_1980_3_selected,
										  R.drawable.vintage_1990_1_selected,
										  R.drawable.vintage_1990_2_selected,
										  R.drawable.vintage_1990_3_selected,
										  R.drawable.vintage_1990_4_selected
										};
	
	/**
	 * Icons for populateGroupThree; all 19 entries are vintage_1960_1, so every button in that
	 * group starts with the same image whatever its position.
	 */
	public static final int[] placeholderIcons = {
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1,
												  R.drawable.vintage_1960_1
											  };
	
	/**
	 * Read by highlightGroupThree; each of the 19 entries is vintage_1960_1_selected, so the
	 * highlighted button shows that image whatever its index.
	 */
	public static final int[] placeholderIconsSelected = {
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected,
												  R.drawable.vintage_1960_1_selected
											  };
	
	/**
	 * Icons for populateGroupFour: ten entries, all vintage_1960_1, which caps that group's
	 * catalog at ten names.
	 */
	public static final int[] fallbackIcons = {
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
											   R.drawable.vintage_1960_1,
										  };
	
	/**
	 * Read by highlightGroupFour at the matched id, which must lie in the range 0 to 9.
	 */
	public static final int[] fallbackIconsSelected = {
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
													   R.drawable.vintage_1960_1_selected,
												  };

}
