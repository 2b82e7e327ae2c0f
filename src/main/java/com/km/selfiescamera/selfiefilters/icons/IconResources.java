package com.km.selfiescamera.selfiefilters.icons;

public class IconResources {
	
	/**
	 * Drawable resource ids for the first bar's unselected icons, indexed by a filter's position
	 * in its catalog; populateGroupOne reads entry i for catalog entry i, so this needs at least
	 * as many entries as that catalog has names (18 here).
	 */
	public static final int[] basicIcons = {
						      2130837730,
						      2130837692,
						      2130837694,
						      2130837697,
						      2130837707,
						      2130837711,
						      2130837713,
						      2130837715,
						      2130837723,
						      2130837727,
						      2130837753,
						      2130837755,
						      2130837757,
						      2130837760,
						      2130837762,
						      2130837764,
						      2130837766,
						      2130837699
						   };
	
	/**
	 * Selected-state twins of basicIcons; entry i must pair with basicIcons[i], and the two arrays
	 * must stay the same length and order.
	 */
	public static final int[] basicIconsSelected = {
						      2130837731,
						      2130837693,
						      2130837695,
						      2130837698,
						      2130837708,
						      2130837712,
						      2130837714,
						      2130837716,
						      2130837724,
						      2130837728,
						      2130837754,
						      2130837756,
						      2130837758,
						      2130837761,
						      2130837763,
						      2130837765,
						      2130837767,
						      2130837700
						   };
	
	/**
	 * Unselected icons for the second bar, indexed like basicIcons; 10 entries, so a catalog
	 * passed to populateGroupTwo may hold at most 10 names.
	 */
	public static final int[] shapeIcons = {
									 	  2130837732,
									 	  2130837734,
									 	  2130837736,
										  2130837738,
										  2130837740,
										  2130837742,
										  2130837744,
										  2130837746,
										  2130837748,
										  2130837750
										};
	
	/**
	 * Selected-state twins of shapeIcons, same order and length.
	 */
	public static final int[] shapeIconsSelected = {
									 	  2130837733,
									 	  2130837735,
									 	  2130837737,
										  2130837739,
										  2130837741,
										  2130837743,
										  2130837745,
										  2130837747,
										  2130837749,
										  2130837751
										};
	
	/**
	 * The same id repeated 19 times so every position in the third bar shows one icon; the length
	 * caps that catalog at 19 names.
	 */
	public static final int[] placeholderIcons = {
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732,
												  2130837732
											  };
	
	/**
	 * Selected-state twins of placeholderIcons, matching its length of 19.
	 */
	public static final int[] placeholderIconsSelected = {
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733,
												  2130837733
											  };
	
	/**
	 * One repeated id for the fourth bar, 10 entries; the trailing comma adds no element.
	 */
	public static final int[] fallbackIcons = {
											   2130837732,
											   2130837732,
											   2130837732,
											   2130837732,
											   2130837732,
											   2130837732,
											   2130837732,
											   2130837732,
											   2130837732,
											   2130837732,
										  };
	
	/**
	 * Selected-state twins of fallbackIcons, matching its length of 10.
	 */
	public static final int[] fallbackIconsSelected = {
													   2130837733,
													   2130837733,
													   2130837733,
													   2130837733,
													   2130837733,
													   2130837733,
													   2130837733,
													   2130837733,
													   2130837733,
													   2130837733,
												  };

}
