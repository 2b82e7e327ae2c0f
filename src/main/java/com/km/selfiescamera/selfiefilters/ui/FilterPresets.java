/*
 * Builds four groups of camera filters as name-and-type catalogs and turns a chosen type into a
 * new GPUImageFilter, using one switch per group: a default set, vintage overlays built from
 * drawables, shader effects and raw-texture mappings. All groups share the static index
 * filterNameID. Each show method fills the filter bar for its group and sets the index to 0. The
 * next and previous methods move the index, wrap or clamp it against their own list, call
 * FilterBar to highlight the group, then build the filter at the new position. Catalogs are
 * rebuilt on every call, so the order of addFilter calls fixes both the labels and the types. The
 * step and name methods read whatever index was set last, against their own group's list, so
 * calling a group's show method first puts the index in range for that group.
 */
package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.km.SelfiesCamera.R;
import com.km.gpuimage.GPUImageFilter;
import com.km.gpuimage.filter.AsciiArtFilter;
import com.km.gpuimage.filter.BasicDeformFilter;
import com.km.gpuimage.filter.BlueOrangeFilter;
import com.km.gpuimage.filter.ChromaticAberrationFilter;
import com.km.gpuimage.filter.ContrastShaderFilter;
import com.km.gpuimage.filter.CrackedFilter;
import com.km.gpuimage.filter.CrossHatchFilter;
import com.km.gpuimage.filter.EMInterferenceFilter;
import com.km.gpuimage.filter.Filter1977;
import com.km.gpuimage.filter.FilterAmaro;
import com.km.gpuimage.filter.FilterBrannan;
import com.km.gpuimage.filter.FilterEarlybird;
import com.km.gpuimage.filter.FilterHefe;
import com.km.gpuimage.filter.FilterHudson;
import com.km.gpuimage.filter.FilterInkwell;
import com.km.gpuimage.filter.FilterLordKelvin;
import com.km.gpuimage.filter.FilterNashville;
import com.km.gpuimage.filter.FilterRise;
import com.km.gpuimage.filter.FilterSierra;
import com.km.gpuimage.filter.FilterSutro;
import com.km.gpuimage.filter.FilterToaster;
import com.km.gpuimage.filter.FilterValencia;
import com.km.gpuimage.filter.FilterWalden;
import com.km.gpuimage.filter.FilterXproII;
import com.km.gpuimage.filter.LegofiedFilter;
import com.km.gpuimage.filter.LichtensteinEsqueFilter;
import com.km.gpuimage.filter.MappingFilter;
import com.km.gpuimage.filter.MoneyFilter;
import com.km.gpuimage.filter.NoiseWrapFilter;
import com.km.gpuimage.filter.PixelizeFilter;
import com.km.gpuimage.filter.PolygonizationFilter;
import com.km.gpuimage.filter.TileMosaicFilter;
import com.km.gpuimage.filter.TrianglesMosaicFilter;
import com.km.gpuimage.filter.Vintage1960Filter;
import com.km.gpuimage.filter.Vintage1980Filter;
import com.km.gpuimage.filter.Vintage1990Filter;
import com.km.selfiescamera.selfiefilters.icons.IconResources;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;
import com.km.selfiescamera.selfiefilters.model.FilterType;

public class FilterPresets {

    // Index of the selected filter, shared by all filter lists.
    public static int filterNameID = 0;

    /**
     * Fills the filter bar with the default filter list, marks the first icon as selected and
     * moves filterNameID to it.
     *
     * @param context The Android context.
     * @param filterBarController Controller passed on to the filter bar.
     * @param filterBar The linear layout in which the filter bar is placed.
     */
    public static void setupFilterBar(final Context context, final FilterApplier filterBarController, final LinearLayout filterBar)
    {
        // The bar must be populated before the next line, because that line reads the first entry
        // of FilterBar.barImages. filterNameID is reset to the icon marked, so the value the last
        // group left does not carry over.
        FilterBar.populateGroupOne(context, filterBar, filterBarController, buildDefaultFilterList());
        FilterBar.barImages.get(0).setImageResource(IconResources.basicIconsSelected[0]);
        filterNameID = 0;
    }

    // Gpuimage
    public static FilterCatalog buildDefaultFilterList(){
        // A fresh catalog is built on each call. Its 16 entries run from index 0 (No filter) to 15
        // (Xproll), and nextFilter, previousFilter and currentFilterName all take their bounds
        // from this one list.
        FilterCatalog filterList = new FilterCatalog();

        // NO_FILTER is at index 0. That makes index 0 the plain pass-through GPUImageFilter in this
        // group.
        filterList.addFilter("No filter", FilterType.NO_FILTER);
        // Names and types are read by the same index elsewhere, so a label and its type must be
        // added together in one call to stay paired.
        filterList.addFilter("1977", FilterType.I_1977);

        filterList.addFilter("Amaro", FilterType.I_AMARO);
        filterList.addFilter("Brannan", FilterType.I_BRANNAN);
        filterList.addFilter("Earlybird", FilterType.I_EARLYBIRD);
        filterList.addFilter("Hefe", FilterType.I_HEFE);
        filterList.addFilter("Hudson", FilterType.I_HUDSON);
        filterList.addFilter("Inkwell", FilterType.I_INKWELL);
        filterList.addFilter("LordKelvin", FilterType.I_LORDKELVIN);
        filterList.addFilter("Nashville", FilterType.I_NASHVILLE);
        filterList.addFilter("Rise", FilterType.I_RISE);
        filterList.addFilter("Sierra", FilterType.I_SIERRA);
        filterList.addFilter("Sutro", FilterType.I_SUTRO);
        filterList.addFilter("Toaster", FilterType.I_TOASTER);
        filterList.addFilter("Valencia", FilterType.I_VALENCIA);
        filterList.addFilter("Walden", FilterType.I_WALDEN);
        // The label is display text only; createFilter looks at the type alone, so the spelling of
        // a label has no effect on which filter is built.
        filterList.addFilter("Xproll", FilterType.I_XPROII);

        return filterList;
    }

    /**
     * Maps each default-list type to its filter object. Any type not listed here, including those
     * of the other groups, falls to the default branch and gets the same plain GPUImageFilter as
     * NO_FILTER, with no exception.
     */
    public static GPUImageFilter createFilter(final Context context, final FilterType filterType) {
        GPUImageFilter filter;
        // Switching on an enum that is null throws NullPointerException before any case is
        // reached, so callers must pass a non-null type.
        switch (filterType){
            case NO_FILTER:
                // Every branch creates a new instance, so two calls with the same type never
                // return the same object.
                filter = new GPUImageFilter();
                break;
            case I_1977:
                // The named filters in this group receive the context in their constructors,
                // unlike the shader group, whose constructors take no arguments.
                filter = new Filter1977(context);
                break;
            case I_AMARO:
                filter = new FilterAmaro(context);
                break;
            case I_BRANNAN:
                filter = new FilterBrannan(context);
                break;
            case I_EARLYBIRD:
                filter = new FilterEarlybird(context);
                break;
            case I_HEFE:
                filter = new FilterHefe(context);
                break;
            case I_HUDSON:
                filter = new FilterHudson(context);
                break;
            case I_INKWELL:
                filter = new FilterInkwell(context);
                break;
            case I_LORDKELVIN:
                filter = new FilterLordKelvin(context);
                break;
            case I_NASHVILLE:
                filter = new FilterNashville(context);
                break;
            case I_RISE:
                filter = new FilterRise(context);
                break;
            case I_SIERRA:
                filter = new FilterSierra(context);
                break;
            case I_SUTRO:
                filter = new FilterSutro(context);
                break;
            case I_TOASTER:
                filter = new FilterToaster(context);
                break;
            case I_VALENCIA:
                filter = new FilterValencia(context);
                break;
            case I_WALDEN:
                filter = new FilterWalden(context);
                break;
            case I_XPROII:
                filter = new FilterXproII(context);
                break;
            default:
                filter = new GPUImageFilter();
        }
        return filter;
    }

    /**
     * Steps forward through the default list, wrapping at the end, and returns a filter for the
     * new position. For example, at 3 the index becomes 4 (Earlybird), and at 15, the last of 16,
     * it becomes 0 (No filter).
     */
    public static GPUImageFilter nextFilter(final Context context){

        final FilterCatalog filterList = FilterPresets.buildDefaultFilterList();

        // The test is against size-1, not size, so the last entry wraps to 0. Any index of 15 or
        // more left by another group also fails the test and restarts at 0.
        if (filterNameID < filterList.types.size()-1)
        {
            filterNameID++;
        }
        else
        {
            filterNameID = 0;
        }

        // FilterBar is called after the index moves, so it runs with the new filterNameID.
        FilterBar.highlightGroupOne();

        // The type at the new index picks the branch in createFilter, so the returned filter
        // always matches the position just stored.
        return FilterPresets.createFilter(context,filterList.types.get(filterNameID));
    }

    /**
     * Steps backward through the default list but does not wrap. For example, 5 becomes 4, while 0
     * stays 0 and returns the No filter pass-through again.
     */
    public static GPUImageFilter previousFilter(Context context){

        final FilterCatalog filterList = FilterPresets.buildDefaultFilterList();

        if (filterNameID > 0)
        {
            filterNameID -= 1;
        }
        else
        {
            // Setting 0 here, rather than size-1, is what makes this direction clamp at the start.
            // The vintage, shader and mapping versions wrap to their last entry instead.
            filterNameID = 0;
        }

        FilterBar.highlightGroupOne();

        return FilterPresets.createFilter(context,filterList.types.get(filterNameID));
    }

    /**
     * Looks up the label in a freshly built default list at the shared index. The name is right
     * only when the default group set the index last, because the other groups store positions
     * within their own lists.
     */
    public static String currentFilterName(){
        final FilterCatalog filterList = FilterPresets.buildDefaultFilterList();
        // The String.valueOf(Object) overload turns a null entry into the text "null" rather than
        // throwing.
        return String.valueOf(filterList.names.get(filterNameID));
    }

    /**
     * Ten entries at indices 0 to 9: three 1960, three 1980 and four 1990 variants, in the same
     * order as the cases in createVintageFilter.
     */
    public static FilterCatalog buildVintageFilterList(){
        final FilterCatalog filterList = new FilterCatalog();

        // Each label contains an embedded newline after the year, and the first one also has a
        // leading space before its second word. currentVintageFilterName returns these strings
        // unchanged.
        filterList.addFilter("1960 \n Black beauty", FilterType.F_1960_1);
        filterList.addFilter("1960 \nSombre", FilterType.F_1960_2);
        filterList.addFilter("1960 \nTwilight", FilterType.F_1960_3);
        filterList.addFilter("1980 \nAglow", FilterType.F_1980_1);
        filterList.addFilter("1980 \nMellow", FilterType.F_1980_2);
        filterList.addFilter("1980 \nBlaze", FilterType.F_1980_3);
        filterList.addFilter("1990 \nWindow Glare", FilterType.F_1990_1);
        filterList.addFilter("1990 \nVintage", FilterType.F_1990_2);
        filterList.addFilter("1990 \nHusky", FilterType.F_1990_3);
        filterList.addFilter("1990 \nScribbles", FilterType.F_1990_4);

        return filterList;
    }
    /**
     * All three 1960 types share one filter class and differ only by the drawable resource passed
     * in; the same holds for 1980 and 1990. Types from other groups fall to the default plain
     * GPUImageFilter.
     */
    public static GPUImageFilter createVintageFilter(final Context context, final FilterType filterType) {
        GPUImageFilter filter;
        switch (filterType){
            case F_1960_1:
                // Each vintage filter receives the context, that context's Resources and one
                // drawable id. Within a year, the drawable id is the only thing that tells the
                // variants apart.
                filter = new Vintage1960Filter(context, context.getResources(), R.drawable.photoeffects_1960_1);
                break;
            case F_1960_2:
                filter = new Vintage1960Filter(context, context.getResources(), R.drawable.photoeffects_1960_2);
                break;
            case F_1960_3:
                filter = new Vintage1960Filter(context, context.getResources(), R.drawable.photoeffects_1960_3);
                break;
            case F_1980_1:
                filter = new Vintage1980Filter(context, context.getResources(), R.drawable.photoeffects_1980_1);
                break;
            case F_1980_2:
                filter = new Vintage1980Filter(context, context.getResources(), R.drawable.photoeffects_1980_2);
                break;
            case F_1980_3:
                filter = new Vintage1980Filter(context, context.getResources(), R.drawable.photoeffects_1980_3);
                break;
            case F_1990_1:
                filter = new Vintage1990Filter(context, context.getResources(), R.drawable.photoeffects_1990_1);
                break;
            case F_1990_2:
                filter = new Vintage1990Filter(context, context.getResources(), R.drawable.photoeffects_1990_2);
                break;
            case F_1990_3:
                filter = new Vintage1990Filter(context, context.getResources(), R.drawable.photoeffects_1990_3);
                break;
            case F_1990_4:
                filter = new Vintage1990Filter(context, context.getResources(), R.drawable.photoeffects_1990_4);
                break;
            default:
                filter = new GPUImageFilter();
        }
        return filter;
    }

    /**
     * Does the same shared-index lookup as currentFilterName, but against the ten-entry vintage
     * list. It gives the vintage name only after showVintageBar or a vintage step has set the
     * index.
     */
    public static String currentVintageFilterName(){
        final FilterCatalog filterList = FilterPresets.buildVintageFilterList();
        return String.valueOf(filterList.names.get(filterNameID));
    }

    /**
     * The same pattern as setupFilterBar: populate first, then mark icon 0 using the shape icon
     * set for this group, and move filterNameID to it.
     */
    public static void showVintageBar(final Context context, final FilterApplier filterBarController, final LinearLayout filterBar)
    {
        FilterBar.populateGroupTwo(context, filterBar, filterBarController, buildVintageFilterList());
        FilterBar.barImages.get(0).setImageResource(IconResources.shapeIconsSelected[0]);
        filterNameID = 0;
    }

    /**
     * Steps forward with wrap over ten entries. At 9 the index becomes 0, and an index such as 12
     * left by the default or shader group also fails the size-1 test and becomes 0.
     */
    public static GPUImageFilter nextVintageFilter(final Context context){

        final FilterCatalog filterList = FilterPresets.buildVintageFilterList();

        if (filterNameID < filterList.types.size()-1)
        {
            filterNameID++;
        }
        else
        {
            filterNameID = 0;
        }

        // As in every step method, the group's highlight call comes after the index update and
        // before the filter is built.
        FilterBar.highlightGroupTwo();

        // The type at the new index selects one of the ten drawable-backed cases in
        // createVintageFilter.
        return FilterPresets.createVintageFilter(context,filterList.types.get(filterNameID));
    }

    /**
     * Backward with wrap: index 0 goes to size-1, which is 9 for this list, and so does an index
     * that a longer group left past its end.
     */
    public static GPUImageFilter previousVintageFilter(Context context){

        final FilterCatalog filterList = FilterPresets.buildVintageFilterList();

        // The upper-bound check sends any index of 10 or more straight to the end. For example, 14
        // left by the shader group becomes 9, not 13, and an in-range 4 becomes 3.
        if (filterNameID > 0 && filterNameID < filterList.types.size())
        {
            filterNameID -= 1;
        }
        else
        {
            // Both 0 and any out-of-range index land on index 9, the 1990 Scribbles entry.
            filterNameID = filterList.types.size()-1;
        }

        FilterBar.highlightGroupTwo();

        return FilterPresets.createVintageFilter(context,filterList.types.get(filterNameID));
    }

    /**
     * Sixteen shader entries at indices 0 to 15, the same count as the default list, so an index
     * set by either of those groups is in range for the other.
     */
    public static FilterCatalog buildShaderFilterList(){
        final FilterCatalog filterList = new FilterCatalog();

        // Every label starts with the same group word and a newline; only the text after the
        // newline differs.
        filterList.addFilter("Shader \nPixelize", FilterType.Pixelize);
        filterList.addFilter("Shader \nEMInterference", FilterType.EMInterference);
        filterList.addFilter("Shader \nTrianglesMosaic", FilterType.TrianglesMosaic);
        filterList.addFilter("Shader \nLegofied", FilterType.Legofied);
        filterList.addFilter("Shader \nTileMosaic", FilterType.TileMosaic);
        filterList.addFilter("Shader \nBlueOrange", FilterType.BlueOrange);
        filterList.addFilter("Shader \nChromaticAberration", FilterType.ChromaticAberration);
        filterList.addFilter("Shader \nBasicDeform", FilterType.BasicDeform);
        filterList.addFilter("Shader \nContrast", FilterType.Contrast);
        filterList.addFilter("Shader \nNoiseWrap", FilterType.NoiseWrap);
        filterList.addFilter("Shader \nCrossHatch", FilterType.CrossHatch);
        filterList.addFilter("Shader \nLichtensteinEsque", FilterType.LichtensteinEsque);
        filterList.addFilter("Shader \nAsciiArt", FilterType.AsciiArt);
        filterList.addFilter("Shader \nMoneyFilter", FilterType.MoneyFilter);
        filterList.addFilter("Shader \nCracked", FilterType.Cracked);
        filterList.addFilter("Shader \nPolygonization", FilterType.Polygonization);


        return filterList;
    }
    /**
     * The context parameter is not used by any branch. Types outside this group get the plain
     * GPUImageFilter.
     */
    public static GPUImageFilter createShaderFilter(final Context context, final FilterType filterType) {
        GPUImageFilter filter;
        switch (filterType){

            case Pixelize:
                // The shader filters are built with no arguments, so none of these branches
                // depends on the context or its resources.
                filter = new PixelizeFilter();
                break;
            case EMInterference:
                filter = new EMInterferenceFilter();
                break;
            case TrianglesMosaic:
                filter = new TrianglesMosaicFilter();
                break;
            case Legofied:
                filter = new LegofiedFilter();
                break;
            case TileMosaic:
                filter = new TileMosaicFilter();
                break;
            case BlueOrange:
                filter = new BlueOrangeFilter();
                break;
            case ChromaticAberration:
                filter = new ChromaticAberrationFilter();
                break;
            case BasicDeform:
                filter = new BasicDeformFilter();
                break;
            case Contrast:
                filter = new ContrastShaderFilter();
                break;
            case NoiseWrap:
                filter = new NoiseWrapFilter();
                break;
            case CrossHatch:
                filter = new CrossHatchFilter();
                break;
            case LichtensteinEsque:
                filter = new LichtensteinEsqueFilter();
                break;
            case AsciiArt:
                filter = new AsciiArtFilter();
                break;
            case MoneyFilter:
                // In a switch on an enum, a case label names an enum constant, so MoneyFilter here
                // is the FilterType constant, while the constructor call refers to the class of
                // the same name.
                filter = new MoneyFilter();
                break;
            case Cracked:
                filter = new CrackedFilter();
                break;
            case Polygonization:
                filter = new PolygonizationFilter();
                break;

            default:
                filter = new GPUImageFilter();
        }
        return filter;
    }

    /**
     * Reads the label from a fresh shader list at the shared index; it matches the bar only when
     * the shader group set the index last.
     */
    public static String currentShaderFilterName(){
        final FilterCatalog filterList = FilterPresets.buildShaderFilterList();
        return String.valueOf(filterList.names.get(filterNameID));
    }

    /**
     * Populate first, then mark icon 0 with the placeholder icon set used for this group, and
     * move filterNameID to it.
     */
    public static void showShaderBar(final Context context, final FilterApplier filterBarController, final LinearLayout filterBar)
    {
        FilterBar.populateGroupThree(context, filterBar, filterBarController, buildShaderFilterList());
        FilterBar.barImages.get(0).setImageResource(IconResources.placeholderIconsSelected[0]);
        filterNameID = 0;
    }

    /**
     * Steps forward with wrap over 16 entries: 7 goes to 8, and 15 goes to 0.
     */
    public static GPUImageFilter nextShaderFilter(final Context context){

        final FilterCatalog filterList = FilterPresets.buildShaderFilterList();

        // The same size-1 test as the other groups, so an index that is already at or past the
        // last entry restarts at 0.
        if (filterNameID < filterList.types.size()-1)
        {
            filterNameID++;
        }
        else
        {
            filterNameID = 0;
        }

        FilterBar.highlightGroupThree();

        return FilterPresets.createShaderFilter(context,filterList.types.get(filterNameID));
    }

    /**
     * Steps backward with wrap, checking only the lower bound: 0 goes to 15 and 6 goes to 5.
     * Indices set by this class's methods never exceed 15, so they stay inside this list.
     */
    public static GPUImageFilter previousShaderFilter(Context context){

        final FilterCatalog filterList = FilterPresets.buildShaderFilterList();

        if (filterNameID > 0)
        {
            filterNameID -= 1;
        }
        else
        {
            // The index wraps to the last shader entry, Polygonization, at index 15.
            filterNameID = filterList.types.size()-1;
        }

        FilterBar.highlightGroupThree();

        return FilterPresets.createShaderFilter(context,filterList.types.get(filterNameID));
    }

    /**
     * Ten mapping entries, tex000 at index 0 through tex009 at index 9. Each type name matches the
     * raw resource name that createMappingFilter passes for it.
     */
    public static FilterCatalog buildMappingFilterList(){
        final FilterCatalog filterList = new FilterCatalog();

        filterList.addFilter("Mapping \ntex000", FilterType.tex000);
        filterList.addFilter("Mapping \ntex001", FilterType.tex001);
        filterList.addFilter("Mapping \ntex002", FilterType.tex002);
        filterList.addFilter("Mapping \ntex003", FilterType.tex003);
        filterList.addFilter("Mapping \ntex004", FilterType.tex004);
        filterList.addFilter("Mapping \ntex005", FilterType.tex005);
        filterList.addFilter("Mapping \ntex006", FilterType.tex006);
        filterList.addFilter("Mapping \ntex007", FilterType.tex007);
        filterList.addFilter("Mapping \ntex008", FilterType.tex008);
        filterList.addFilter("Mapping \ntex009", FilterType.tex009);

        return filterList;
    }
    /**
     * Every branch builds the same MappingFilter class and differs only by the raw resource id.
     * Types outside this group get the plain GPUImageFilter.
     */
    public static GPUImageFilter createMappingFilter(final Context context, final FilterType filterType) {
        GPUImageFilter filter;
        switch (filterType){

            case tex000:
                // Each MappingFilter takes the context and a single raw resource id; the ids go
                // from tex000 to tex009 in the same order as the list.
                filter = new MappingFilter(context, R.raw.tex000);
                break;
            case tex001:
                filter = new MappingFilter(context, R.raw.tex001);
                break;
            case tex002:
                filter = new MappingFilter(context, R.raw.tex002);
                break;
            case tex003:
                filter = new MappingFilter(context, R.raw.tex003);
                break;
            case tex004:
                filter = new MappingFilter(context, R.raw.tex004);
                break;
            case tex005:
                filter = new MappingFilter(context, R.raw.tex005);
                break;
            case tex006:
                filter = new MappingFilter(context, R.raw.tex006);
                break;
            case tex007:
                filter = new MappingFilter(context, R.raw.tex007);
                break;
            case tex008:
                filter = new MappingFilter(context, R.raw.tex008);
                break;
            case tex009:
                filter = new MappingFilter(context, R.raw.tex009);
                break;

            default:
                filter = new GPUImageFilter();
        }
        return filter;
    }

    /**
     * Reads the label from a fresh mapping list at the shared index. It matches the bar only when
     * showMappingBar or a mapping step set the index last.
     */
    public static String currentMappingFilterName(){
        final FilterCatalog filterList = FilterPresets.buildMappingFilterList();
        return String.valueOf(filterList.names.get(filterNameID));
    }

    /**
     * Populate first, then mark icon 0 with the fallback icon set used for this group, and move
     * filterNameID to it.
     */
    public static void showMappingBar(final Context context, final FilterApplier filterBarController, final LinearLayout filterBar)
    {
        FilterBar.populateGroupFour(context, filterBar, filterBarController, buildMappingFilterList());
        FilterBar.barImages.get(0).setImageResource(IconResources.fallbackIconsSelected[0]);
        filterNameID = 0;
    }

    /**
     * Steps forward with wrap over ten entries: 9 goes to 0, and so does any index from 10 to 15
     * left by the default or shader group.
     */
    public static GPUImageFilter nextMappingFilter(final Context context){

        final FilterCatalog filterList = FilterPresets.buildMappingFilterList();

        if (filterNameID < filterList.types.size()-1)
        {
            filterNameID++;
        }
        else
        {
            filterNameID = 0;
        }

        FilterBar.highlightGroupFour();

        return FilterPresets.createMappingFilter(context,filterList.types.get(filterNameID));
    }

    /**
     * Backward with wrap: index 0 goes to 9, and so does an index that a longer group left past
     * the end of this list.
     */
    public static GPUImageFilter previousMappingFilter(Context context){

        final FilterCatalog filterList = FilterPresets.buildMappingFilterList();

        // For example, 3 becomes 2, while both 0 and 12 fail this test and become 9.
        if (filterNameID > 0 && filterNameID < filterList.types.size())
        {
            filterNameID -= 1;
        }
        else
        {
            filterNameID = filterList.types.size()-1;
        }

        // The highlight call uses the updated index, as it does in the other step methods.
        FilterBar.highlightGroupFour();

        // The type at the new index selects one raw texture id in createMappingFilter.
        return FilterPresets.createMappingFilter(context,filterList.types.get(filterNameID));
    }

    // Only builds the adjustment list; the filter bar is left unchanged.
    public static void showAdjustmentBar(final Context context, final FilterApplier filterBarController, final LinearLayout filterBar)
    {
        // Unlike the other show methods, this one does not reset filterNameID, so the index keeps
        // the value the last group set.
        buildAdjustmentFilterList();
    }

    /**
     * None of the create methods in this class handle these types, so each would fall to a default
     * branch and yield a plain GPUImageFilter. Only NO_FILTER is shared with the default list.
     */
    private static FilterCatalog buildAdjustmentFilterList(){
        // Holds 57 entries at indices 0 to 56: NO_FILTER at 0, then the adjustment, blend, blur,
        // edge and distortion types in the order added, ending with LEVELS_FILTER_MIN at 56.
        final FilterCatalog filterList = new FilterCatalog();

        filterList.addFilter("No filter", FilterType.NO_FILTER);
        filterList.addFilter("Contrast", FilterType.CONTRAST);
        filterList.addFilter("Invert", FilterType.INVERT);
        filterList.addFilter("Hue", FilterType.HUE);
        filterList.addFilter("Brightness", FilterType.BRIGHTNESS);
        filterList.addFilter("Sepia", FilterType.SEPIA);
        filterList.addFilter("Grayscale", FilterType.GRAYSCALE);
        filterList.addFilter("Sharpness", FilterType.SHARPEN);
        filterList.addFilter("Sobel Edge Detection", FilterType.SOBEL_EDGE_DETECTION);
        filterList.addFilter("3x3 Convolution", FilterType.THREE_X_THREE_CONVOLUTION);
        filterList.addFilter("Emboss", FilterType.EMBOSS);
        filterList.addFilter("Posterize", FilterType.POSTERIZE);
        filterList.addFilter("Grouped filters", FilterType.FILTER_GROUP);
        filterList.addFilter("Monochrome", FilterType.MONOCHROME);
        filterList.addFilter("Vignette", FilterType.VIGNETTE);
        filterList.addFilter("ToneCurve", FilterType.TONE_CURVE);

        // The 22 blend types form one continuous run, from BLEND_DIFFERENCE at index 16 to
        // BLEND_SUBTRACT at index 37.
        filterList.addFilter("Blend (Difference)", FilterType.BLEND_DIFFERENCE);
        filterList.addFilter("Blend (Source Over)", FilterType.BLEND_SOURCE_OVER);
        filterList.addFilter("Blend (Color Burn)", FilterType.BLEND_COLOR_BURN);
        filterList.addFilter("Blend (Color Dodge)", FilterType.BLEND_COLOR_DODGE);
        filterList.addFilter("Blend (Darken)", FilterType.BLEND_DARKEN);
        filterList.addFilter("Blend (Dissolve)", FilterType.BLEND_DISSOLVE);
        filterList.addFilter("Blend (Exclusion)", FilterType.BLEND_EXCLUSION);
        filterList.addFilter("Blend (Hard Light)", FilterType.BLEND_HARD_LIGHT);
        filterList.addFilter("Blend (Lighten)", FilterType.BLEND_LIGHTEN);
        filterList.addFilter("Blend (Add)", FilterType.BLEND_ADD);
        filterList.addFilter("Blend (Divide)", FilterType.BLEND_DIVIDE);
        filterList.addFilter("Blend (Multiply)", FilterType.BLEND_MULTIPLY);
        filterList.addFilter("Blend (Overlay)", FilterType.BLEND_OVERLAY);
        filterList.addFilter("Blend (Screen)", FilterType.BLEND_SCREEN);
        filterList.addFilter("Blend (Alpha)", FilterType.BLEND_ALPHA);
        filterList.addFilter("Blend (Color)", FilterType.BLEND_COLOR);
        filterList.addFilter("Blend (Hue)", FilterType.BLEND_HUE);
        filterList.addFilter("Blend (Saturation)", FilterType.BLEND_SATURATION);
        filterList.addFilter("Blend (Luminosity)", FilterType.BLEND_LUMINOSITY);
        filterList.addFilter("Blend (Linear Burn)", FilterType.BLEND_LINEAR_BURN);
        filterList.addFilter("Blend (Soft Light)", FilterType.BLEND_SOFT_LIGHT);
        filterList.addFilter("Blend (Subtract)", FilterType.BLEND_SUBTRACT);

        // Gaussian Blur starts the next run at index 38, right after the last blend entry.
        filterList.addFilter("Gaussian Blur", FilterType.GAUSSIAN_BLUR);
        filterList.addFilter("Crosshatch", FilterType.CROSSHATCH);
        filterList.addFilter("Box Blur", FilterType.BOX_BLUR);
        filterList.addFilter("CGA Color Space", FilterType.CGA_COLORSPACE);

        filterList.addFilter("Dilation", FilterType.DILATION);
        filterList.addFilter("Kuwahara", FilterType.KUWAHARA);
        filterList.addFilter("RGB Dilation", FilterType.RGB_DILATION);
        filterList.addFilter("Sketch", FilterType.SKETCH);
        filterList.addFilter("Toon", FilterType.TOON);
        filterList.addFilter("Smooth Toon", FilterType.SMOOTH_TOON);

        filterList.addFilter("Bulge Distortion", FilterType.BULGE_DISTORTION);
        filterList.addFilter("Glass Sphere", FilterType.GLASS_SPHERE);

        filterList.addFilter("Laplacian", FilterType.LAPLACIAN);
        filterList.addFilter("Non Maximum Suppression", FilterType.NON_MAXIMUM_SUPPRESSION);
        filterList.addFilter("Sphere Refraction", FilterType.SPHERE_REFRACTION);
        filterList.addFilter("Swirl", FilterType.SWIRL);
        filterList.addFilter("Weak Pixel Inclusion", FilterType.WEAK_PIXEL_INCLUSION);
        filterList.addFilter("False Color", FilterType.FALSE_COLOR);

        filterList.addFilter("Levels Min (Mid Adjust)", FilterType.LEVELS_FILTER_MIN);

        return filterList;
    }

    //LOOK UP
    private static FilterCatalog buildBasicFilterListWithLookup(){
        // Has the same sixteen entries as buildDefaultFilterList at indices 0 to 15, plus
        // LOOKUP_AMATORKA at index 16, seventeen in all. createFilter has no case for the lookup
        // type, so it would map to the plain GPUImageFilter.
        final FilterCatalog filterList = new FilterCatalog();

        filterList.addFilter("No filter", FilterType.NO_FILTER);
        filterList.addFilter("1977", FilterType.I_1977);

        filterList.addFilter("Amaro", FilterType.I_AMARO);
        filterList.addFilter("Brannan", FilterType.I_BRANNAN);
        filterList.addFilter("Earlybird", FilterType.I_EARLYBIRD);
        filterList.addFilter("Hefe", FilterType.I_HEFE);
        filterList.addFilter("Hudson", FilterType.I_HUDSON);
        filterList.addFilter("Inkwell", FilterType.I_INKWELL);
        filterList.addFilter("LordKelvin", FilterType.I_LORDKELVIN);
        filterList.addFilter("Nashville", FilterType.I_NASHVILLE);
        filterList.addFilter("Rise", FilterType.I_RISE);
        filterList.addFilter("Sierra", FilterType.I_SIERRA);
        filterList.addFilter("Sutro", FilterType.I_SUTRO);
        filterList.addFilter("Toaster", FilterType.I_TOASTER);
        filterList.addFilter("Valencia", FilterType.I_VALENCIA);
        filterList.addFilter("Walden", FilterType.I_WALDEN);
        filterList.addFilter("Xproll", FilterType.I_XPROII);

        // As the last entry, the lookup type sits at index 16, one past the last index the default
        // list has.
        filterList.addFilter("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);

        return filterList;
    }

}
