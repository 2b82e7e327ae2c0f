/*
 * Fills a LinearLayout with one inflated layout_bottom_bar view per catalog name, each with an
 * IconResources icon, a text label and a click listener holding the applier and catalog. The four
 * populate methods differ only in their icon array and listener class. Each has a highlight method
 * that swaps icons by comparing image ids with FilterPresets.filterNameID. The static barImages
 * holds only the last populated group's images, so a highlight must follow its own group's
 * populate: after populateGroupOne with 15 names, highlightGroupTwo would index shapeIcons with
 * ids up to 14 and throw.
 */
package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.SelfiesCamera.R;
import com.km.selfiescamera.selfiefilters.icons.IconResources;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterBar {

	/**
	 * Images from the most recent populate call, in catalog order; the highlight methods read it,
	 * and the next populate call empties it.
	 */
	public static ArrayList<ImageView> barImages = new ArrayList<ImageView>();
	/**
	 * Index of the highlighted entry, copied from FilterPresets.filterNameID when an image
	 * matches it.
	 */
	public static int selectedIndex = 0;

	public static void populateGroupOne(final Context context,
			final LinearLayout bar, final FilterApplier applier,
			final FilterCatalog catalog) {
		// Clearing both the list and the layout first keeps barImages and the visible views in
		// step, so a repeated populate call does not duplicate buttons.
		barImages.clear();
		bar.removeAllViews();
		for (int i = 0; i < catalog.names.size(); i++) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null root leaves the view without a parent, so bar.addView can
			// attach it below.
			View view = layoutInflater.inflate(R.layout.layout_bottom_bar,
					null);
			ImageView imageBtn = (ImageView) view
					.findViewById(R.id.imageShapes);
			// The icon is picked by position i, so catalog.names.size() must not exceed
			// basicIcons.length, which is 18.
			imageBtn.setImageResource(IconResources.basicIcons[i]);
			// indexOf returns the first match, so the id equals i unless a name repeats; for names
			// A, B, A the ids are 0, 1, 0, and a highlight with filterNameID 0 selects both A
			// buttons.
			imageBtn.setId(catalog.names.indexOf(catalog.names.get(i)));
			imageBtn.setTag(i);
			TextView textBtn = (TextView) view
					.findViewById(R.id.imageEffectName);
			// Concatenating with an empty string turns a null name into the text null instead of
			// throwing.
			textBtn.setText("" + catalog.names.get(i));
			// Each button gets its own listener instance, and all of them share the same applier
			// and catalog.
			imageBtn.setOnClickListener(new FilterOneClickListener(applier,
					context, catalog));
			barImages.add(imageBtn);
			bar.addView(view);
		}
	}

	/**
	 * Shows the selected icon only on the image whose id equals FilterPresets.filterNameID and
	 * resets every other image; if no id matches, selectedIndex keeps its old value.
	 */
	public static void highlightGroupOne() {

		Iterator iterator = barImages.iterator();
		while (iterator.hasNext()) {
			ImageView image = (ImageView) iterator.next();
			if (image.getId() == FilterPresets.filterNameID) {
				// Ids come from indexOf over the same catalog, so a matched filterNameID stays
				// below the catalog size and within basicIconsSelected when the catalog fits
				// basicIcons.
				image.setImageResource(IconResources.basicIconsSelected[FilterPresets.filterNameID]);
				selectedIndex = FilterPresets.filterNameID;
			} else {
				// Non-matching images are reset too, so the previously highlighted button loses
				// its selected icon.
				image.setImageResource(IconResources.basicIcons[image.getId()]);
			}
		}
	}

	public static void populateGroupTwo(final Context context,
			final LinearLayout bar, final FilterApplier applier,
			final FilterCatalog catalog) {
		barImages.clear();
		bar.removeAllViews();
		for (int i = 0; i < catalog.names.size(); i++) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.layout_bottom_bar, null);
			ImageView imageBtn = (ImageView) view.findViewById(R.id.imageShapes);
			// Positions work as in group one, but shapeIcons holds only ten entries, so at most
			// ten names fit.
			imageBtn.setImageResource(IconResources.shapeIcons[i]);
			imageBtn.setId(catalog.names.indexOf(catalog.names.get(i)));
			imageBtn.setTag(i);
			TextView textBtn = (TextView) view.findViewById(R.id.imageEffectName);
			textBtn.setText("" + catalog.names.get(i));			
			imageBtn.setOnClickListener(new FilterTwoClickListener(applier, context, catalog));
			barImages.add(imageBtn);
			bar.addView(view);
		}
	}

	/**
	 * Same swap as highlightGroupOne but with the shape pair; the images must come from
	 * populateGroupTwo so that their ids stay below ten.
	 */
	public static void highlightGroupTwo() {
		Iterator iterator = barImages.iterator();
		while (iterator.hasNext()) {
			ImageView image = (ImageView) iterator.next();
			if (image.getId() == FilterPresets.filterNameID) {
				image.setImageResource(IconResources.shapeIconsSelected[FilterPresets.filterNameID]);
				selectedIndex = FilterPresets.filterNameID;
			} else {
				image.setImageResource(IconResources.shapeIcons[image.getId()]);
			}
		}		
	}
	
	
	
	public static void populateGroupThree(final Context context, final LinearLayout bar, final FilterApplier applier, final FilterCatalog catalog) {
		barImages.clear();
		bar.removeAllViews();
		for (int i = 0; i < catalog.names.size(); i++) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.layout_bottom_bar, null);
			ImageView imageBtn = (ImageView) view.findViewById(R.id.imageShapes);
			// placeholderIcons has 19 entries, so this group allows up to 19 names.
			imageBtn.setImageResource(IconResources.placeholderIcons[i]);
			imageBtn.setId(catalog.names.indexOf(catalog.names.get(i)));
			imageBtn.setTag(i);
			TextView textBtn = (TextView) view.findViewById(R.id.imageEffectName);
			textBtn.setText("" + catalog.names.get(i));
			imageBtn.setOnClickListener(new FilterThreeClickListener(applier, context, catalog));
			barImages.add(imageBtn);
			bar.addView(view);
		}
	}

	/**
	 * Same swap with the placeholder pair; because every entry is the same drawable, only the
	 * selected state changes what is shown.
	 */
	public static void highlightGroupThree() {
		Iterator iterator =  barImages.iterator();
		while (iterator.hasNext()) { 
			ImageView image = (ImageView)iterator.next();
			if (image.getId() == FilterPresets.filterNameID) {
				image.setImageResource(IconResources.placeholderIconsSelected[FilterPresets.filterNameID]);
				selectedIndex = FilterPresets.filterNameID;
			} else {
				image.setImageResource(IconResources.placeholderIcons[image.getId()]);
			}
		}
	}

	public static void populateGroupFour(final Context context, final LinearLayout bar, final FilterApplier applier,
			 final FilterCatalog catalog) {
		barImages.clear();
		bar.removeAllViews();
		for (int i = 0; i < catalog.names.size(); i++) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.layout_bottom_bar, null);
			ImageView imageBtn = (ImageView) view.findViewById(R.id.imageShapes);
			// fallbackIcons has ten entries, which is the cap for this group's catalog.
			imageBtn.setImageResource(IconResources.fallbackIcons[i]);
			imageBtn.setId(catalog.names.indexOf(catalog.names.get(i)));
			imageBtn.setTag(i);
			TextView textBtn = (TextView) view.findViewById(R.id.imageEffectName);
			textBtn.setText("" + catalog.names.get(i));
			imageBtn.setOnClickListener(new FilterFourClickListener(applier, context, catalog));
			barImages.add(imageBtn);
			bar.addView(view);
		}
	}

	/**
	 * Same swap with the fallback pair; ids must run from 0 to 9, which holds for any catalog that
	 * populateGroupFour accepted.
	 */
	public static void highlightGroupFour() {
		Iterator iterator =  barImages.iterator();
		while (iterator.hasNext()) {
			ImageView image = (ImageView)iterator.next();
			if (image.getId() == FilterPresets.filterNameID) {
				image.setImageResource(IconResources.fallbackIconsSelected[FilterPresets.filterNameID]);
				selectedIndex = FilterPresets.filterNameID;
			} else {
				image.setImageResource(IconResources.fallbackIcons[image.getId()]);
			}
		}
	}

}
