package app.background;

import com.velradex.backgroundchanger.eraser.R;

/**
 * Static resource ids and asset URLs for colors, frames, backgrounds, overlays and stickers.
 */
public final class BackgroundAssets {

    // ══════════════════════════════════════════════════════════════
    // COLOR PALETTE
    // ══════════════════════════════════════════════════════════════

    public static final int[] colorPalette = {
            R.color.web_bg, R.color.web_bg, R.color.web_bg,
            R.color.BlueGrey, R.color.Pink, R.color.Yellow,
            R.color.LightBlue, R.color.LightGreen, R.color.Purple,
            R.color.Teal, R.color.Green, R.color.Lime,
            R.color.orange, R.color.DeepPurple,
            R.color.Red, R.color.Indigo, R.color.Skyblue,
            R.color.ReddishPink, R.color.NavyBlue, R.color.LightOrange,
            R.color.meterial10, R.color.meterial11, R.color.meterial12,
            R.color.meterial13, R.color.meterial14, R.color.meterial15,
            R.color.meterial16, R.color.meterial17, R.color.meterial18,
            R.color.meterial19,
    };

    // ══════════════════════════════════════════════════════════════
    // BUNDLED FRAME AND BACKGROUND DRAWABLES
    // ══════════════════════════════════════════════════════════════

    public static final Integer[] loveIcons = {
            R.drawable.loveic1, R.drawable.loveic2, R.drawable.loveic3,
            R.drawable.loveic4, R.drawable.loveic5
    };
    /**
     * Background layers for the five bundled love frames: loveBgs[i] names the drawable
     * love(i+1)bg, so index 0 is love1bg and index 4 is love5bg. Index i here selects the same
     * frame as loveIcons[i] and loveFgs[i]. Adding, removing or reordering an entry in any one of
     * the three arrays has to be mirrored in the other two, or a picked icon loads another frame's
     * layers. Remote love frames carry on the numbering at six in loveBgUrls.
     */
    public static final Integer[] loveBgs = {
            R.drawable.love1bg, R.drawable.love2bg, R.drawable.love3bg,
            R.drawable.love4bg, R.drawable.love5bg
    };
    /**
     * Foreground layers for the same five love frames, with loveFgs[i] naming love(i+1)fg. The
     * elements are boxed Integer, so they unbox automatically when passed where an int resource id
     * is expected. Arrays.asList on this array gives a list of five ids, whereas on an int[] it
     * would give a one-element list holding the array. The length must stay equal to loveIcons and
     * loveBgs, because an index valid for a longer sibling throws ArrayIndexOutOfBoundsException
     * here.
     */
    public static final Integer[] loveFgs = {
            R.drawable.love1fg, R.drawable.love2fg, R.drawable.love3fg,
            R.drawable.love4fg, R.drawable.love5fg
    };

    /**
     * Thumbnail icons for the five bundled wedding frames; the item number is the index plus one,
     * so weddingIcons[2] is weddingic3. The remote icons in weddingIconUrls start at item six.
     * Counting the bundled five first, item n from 1 to 30 is weddingIcons[n-1] when n is at most
     * 5 and weddingIconUrls[n-6] otherwise. For example, n = 8 gives weddingIconUrls[2], the file
     * wedding8icon.jpg.
     */
    public static final Integer[] weddingIcons = {
            R.drawable.weddingic1, R.drawable.weddingic2, R.drawable.weddingic3,
            R.drawable.weddingic4, R.drawable.weddingic5
    };
    /**
     * Background layers for the bundled wedding frames, index-aligned with weddingIcons and
     * weddingFgs: position 3 holds wedding4bg and pairs with weddingic4 and wedding4fg. All three
     * wedding arrays hold five entries, and that shared length is what lets one selected index be
     * used on each of them without a bounds check.
     */
    public static final Integer[] weddingBgs = {
            R.drawable.wedding1bg, R.drawable.wedding2bg, R.drawable.wedding3bg,
            R.drawable.wedding4bg, R.drawable.wedding5bg
    };
    /**
     * Foreground layers for the bundled wedding frames, wedding1fg through wedding5fg in index
     * order. Only the resource ids are stored here, so nothing is decoded until a caller resolves
     * an id; a renamed or deleted drawable makes this line fail to compile, because the generated
     * R class would no longer contain that field.
     */
    public static final Integer[] weddingFgs = {
            R.drawable.wedding1fg, R.drawable.wedding2fg, R.drawable.wedding3fg,
            R.drawable.wedding4fg, R.drawable.wedding5fg
    };

    /**
     * Thumbnail icons for the five bundled birthday frames, birthdayic1 to birthdayic5. Index i
     * matches birthdayBgs[i] and birthdayFgs[i]. The names use the ic suffix, which keeps them
     * apart from the birthday1 to birthday5 drawables in birthdayThumbnails, so those two arrays
     * are not interchangeable even though both describe birthday items numbered one to five.
     */
    public static final Integer[] birthdayIcons = {
            R.drawable.birthdayic1, R.drawable.birthdayic2, R.drawable.birthdayic3,
            R.drawable.birthdayic4, R.drawable.birthdayic5
    };
    /**
     * Background layers birthday1bg to birthday5bg for the bundled birthday frames. The numbering
     * continues remotely: birthdayBgUrls[0] is birthday6bg.jpg, so bundled index b and remote
     * index r refer to the same frame numbers only when r = b - 5 in a combined list that puts the
     * bundled entries first.
     */
    public static final Integer[] birthdayBgs = {
            R.drawable.birthday1bg, R.drawable.birthday2bg, R.drawable.birthday3bg,
            R.drawable.birthday4bg, R.drawable.birthday5bg
    };
    /**
     * Foreground layers birthday1fg to birthday5fg, index-aligned with birthdayIcons and
     * birthdayBgs. The foreground and background at one index describe a single frame, so a caller
     * that swaps a frame needs to read the same position from both arrays to avoid mixing parts of
     * two frames.
     */
    public static final Integer[] birthdayFgs = {
            R.drawable.birthday1fg, R.drawable.birthday2fg, R.drawable.birthday3fg,
            R.drawable.birthday4fg, R.drawable.birthday5fg
    };

    /**
     * Thumbnail icons for the five bundled magazine frames, magazineic1 to magazineic5, with the
     * item number equal to index plus one. magazineBgs and magazineFgs are ordered the same way,
     * and magazineIconUrls continues at magazine6, so the magazine category spans thirty items in
     * total: five here and twenty-five remote.
     */
    public static final Integer[] magazineIcons = {
            R.drawable.magazineic1, R.drawable.magazineic2, R.drawable.magazineic3,
            R.drawable.magazineic4, R.drawable.magazineic5
    };
    /**
     * Background layers magazine1bg to magazine5bg, one per bundled magazine frame. With five
     * entries the valid indexes are 0 to 4; an index chosen from a thirty-item combined list must
     * be checked against 5 before it is used here, since 5 and above belong to the remote arrays.
     */
    public static final Integer[] magazineBgs = {
            R.drawable.magazine1bg, R.drawable.magazine2bg, R.drawable.magazine3bg,
            R.drawable.magazine4bg, R.drawable.magazine5bg
    };
    /**
     * Foreground layers magazine1fg to magazine5fg for the bundled magazine frames. As with the
     * other bundled foreground tables, this holds ids rather than bitmaps, so keeping the array in
     * memory costs five boxed integers, not image data.
     */
    public static final Integer[] magazineFgs = {
            R.drawable.magazine1fg, R.drawable.magazine2fg, R.drawable.magazine3fg,
            R.drawable.magazine4fg, R.drawable.magazine5fg
    };

    /**
     * Thumbnail icons for the five bundled christmas frames, christmasic1 to christmasic5. Index i
     * pairs with christmasBgs[i] and christmasFgs[i]. The christmas1 to christmas5 drawables
     * without the ic suffix live in christmasThumbnails and belong to the plain background set,
     * not to these frames.
     */
    public static final Integer[] christmasIcons = {
            R.drawable.christmasic1, R.drawable.christmasic2, R.drawable.christmasic3,
            R.drawable.christmasic4, R.drawable.christmasic5
    };
    /**
     * Background layers christmas1bg to christmas5bg for the bundled christmas frames. Remote
     * backgrounds for the same category start at christmas6bg.jpg in christmasBgUrls; for example,
     * combined item 12 is christmasBgUrls[12 - 6] = christmasBgUrls[6], which is
     * christmas12bg.jpg.
     */
    public static final Integer[] christmasBgs = {
            R.drawable.christmas1bg, R.drawable.christmas2bg, R.drawable.christmas3bg,
            R.drawable.christmas4bg, R.drawable.christmas5bg
    };
    /**
     * Foreground layers christmas1fg to christmas5fg, aligned with christmasIcons and
     * christmasBgs. The three christmas frame arrays hold five entries each, and that equal length
     * is the invariant a caller relies on when it uses one index for all of them.
     */
    public static final Integer[] christmasFgs = {
            R.drawable.christmas1fg, R.drawable.christmas2fg, R.drawable.christmas3fg,
            R.drawable.christmas4fg, R.drawable.christmas5fg
    };

    /**
     * Thumbnail icons for the five bundled hoarding frames, hoardingic1 to hoardingic5, with item
     * number equal to index plus one. hoardingIconUrls continues at hoarding6, and hoardingBgs and
     * hoardingFgs follow this array's order so that one index selects a whole frame.
     */
    public static final Integer[] hoardingIcons = {
            R.drawable.hoardingic1, R.drawable.hoardingic2, R.drawable.hoardingic3,
            R.drawable.hoardingic4, R.drawable.hoardingic5
    };
    /**
     * Background layers hoarding1bg to hoarding5bg for the bundled hoarding frames. Reordering
     * this array without reordering hoardingIcons and hoardingFgs in the same way would show one
     * frame's icon while loading another frame's background.
     */
    public static final Integer[] hoardingBgs = {
            R.drawable.hoarding1bg, R.drawable.hoarding2bg, R.drawable.hoarding3bg,
            R.drawable.hoarding4bg, R.drawable.hoarding5bg
    };
    /**
     * Foreground layers hoarding1fg to hoarding5fg for the bundled hoarding frames. Together with
     * hoardingBgs and hoardingIcons, this completes the fifth and last of the bundled frame
     * categories declared in this order: love, wedding, birthday, magazine, christmas, hoarding.
     */
    public static final Integer[] hoardingFgs = {
            R.drawable.hoarding1fg, R.drawable.hoarding2fg, R.drawable.hoarding3fg,
            R.drawable.hoarding4fg, R.drawable.hoarding5fg
    };

    /**
     * Bundled nature backgrounds nature1 to nature5. Unlike the frame categories, each item is a
     * single drawable with no separate foreground or background layer. natureUrls supplies nature6
     * to nature30, so the category totals thirty, and combined item n is natureIcons[n-1] for n up
     * to 5 and natureUrls[n-6] above that.
     */
    public static final Integer[] natureIcons = {
            R.drawable.nature1, R.drawable.nature2, R.drawable.nature3,
            R.drawable.nature4, R.drawable.nature5
    };
    /**
     * Bundled spring backgrounds spring1 to spring5, one drawable per item. springUrls continues
     * at spring6; for example, combined item 20 is springUrls[14], the file spring20.jpg. The
     * array holds boxed Integer values, so reading an element into an int unboxes it.
     */
    public static final Integer[] springIcons = {
            R.drawable.spring1, R.drawable.spring2, R.drawable.spring3,
            R.drawable.spring4, R.drawable.spring5
    };
    /**
     * Bundled wonders backgrounds wonders1 to wonders5, followed remotely by wonders6 to wonders30
     * in wondersUrls. Five local entries against twenty-five remote ones means a combined index
     * below 5 never needs the network, while any higher index depends on the remote file being
     * reachable.
     */
    public static final Integer[] wondersIcons = {
            R.drawable.wonders1, R.drawable.wonders2, R.drawable.wonders3,
            R.drawable.wonders4, R.drawable.wonders5
    };
    /**
     * Bundled zoo backgrounds zoo1 to zoo5, with zooUrls holding zoo6 to zoo30. Valid indexes here
     * are 0 to 4, so index 4 is zoo5 and index 5 falls outside this array and belongs to
     * zooUrls[0].
     */
    public static final Integer[] zooIcons = {
            R.drawable.zoo1, R.drawable.zoo2, R.drawable.zoo3,
            R.drawable.zoo4, R.drawable.zoo5
    };
    /**
     * Bundled abstract backgrounds abstract1 to abstract5. abstractUrls picks up at abstract6, and
     * the two arrays together cover abstract1 to abstract30 with no gap or overlap in the
     * numbering.
     */
    public static final Integer[] abstractIcons = {
            R.drawable.abstract1, R.drawable.abstract2, R.drawable.abstract3,
            R.drawable.abstract4, R.drawable.abstract5
    };
    /**
     * Bundled buildings backgrounds buildings1 to buildings5. The remote list buildingsUrls runs
     * from buildings6 to buildings30, keeping one numbering across local and remote entries;
     * combined item 7 is buildingsUrls[1].
     */
    public static final Integer[] buildingsIcons = {
            R.drawable.buildings1, R.drawable.buildings2, R.drawable.buildings3,
            R.drawable.buildings4, R.drawable.buildings5
    };
    /**
     * Bundled galaxy backgrounds galaxy1 to galaxy5, continued by galaxyUrls from galaxy6. The ids
     * are resolved only when a caller asks the platform for the drawable, so this table stays
     * small no matter how large the images are.
     */
    public static final Integer[] galaxyIcons = {
            R.drawable.galaxy1, R.drawable.galaxy2, R.drawable.galaxy3,
            R.drawable.galaxy4, R.drawable.galaxy5
    };
    /**
     * Bundled glitter backgrounds glitter1 to glitter5. glitterUrls carries glitter6 to glitter30,
     * giving thirty items, and an index taken from this array's length (5) also serves as the
     * offset into that remote list.
     */
    public static final Integer[] glitterIcons = {
            R.drawable.glitter1, R.drawable.glitter2, R.drawable.glitter3,
            R.drawable.glitter4, R.drawable.glitter5
    };
    /**
     * Bundled wall backgrounds wall1 to wall5. wallUrls continues with wall6 to wall30, whose
     * paths use a walls directory while the file names keep the singular wall prefix, so both
     * spellings have to be kept when a new remote entry is written.
     */
    public static final Integer[] wallIcons = {
            R.drawable.wall1, R.drawable.wall2, R.drawable.wall3,
            R.drawable.wall4, R.drawable.wall5
    };
    /**
     * Bundled holi backgrounds holi1 to holi5, with holiUrls holding holi6 to holi30. Combined
     * item 30, the last, is holiUrls[24], which is also holiUrls.length - 1.
     */
    public static final Integer[] holiIcons = {
            R.drawable.holi1, R.drawable.holi2, R.drawable.holi3,
            R.drawable.holi4, R.drawable.holi5
    };
    /**
     * Bundled moto backgrounds moto1 to moto5; motoUrls continues the series at moto6. The two
     * arrays differ in element type, Integer ids here and String addresses there, so a caller has
     * to branch on which array an index falls into before loading.
     */
    public static final Integer[] motoIcons = {
            R.drawable.moto1, R.drawable.moto2, R.drawable.moto3,
            R.drawable.moto4, R.drawable.moto5
    };
    /**
     * Bundled neon backgrounds neon1 to neon5, followed remotely by neon6 to neon30 in neonUrls.
     * Each of the thirteen single-image categories from nature to flowers keeps this five-local,
     * twenty-five-remote split.
     */
    public static final Integer[] neonIcons = {
            R.drawable.neon1, R.drawable.neon2, R.drawable.neon3,
            R.drawable.neon4, R.drawable.neon5
    };
    /**
     * Bundled flowers backgrounds flowers1 to flowers5, with flowersUrls holding flowers6 to
     * flowers30. This is the last of the single-image bundled tables; the three arrays after it
     * use thumbnail names for categories that also have frame sets.
     */
    public static final Integer[] flowersIcons = {
            R.drawable.flowers1, R.drawable.flowers2, R.drawable.flowers3,
            R.drawable.flowers4, R.drawable.flowers5
    };

    /**
     * Bundled love backgrounds love1 to love5, distinct from the loveic icons and the love#bg and
     * love#fg frame layers above. The plain love background numbering continues in loveUrls at
     * love6, under the backgrounds path rather than the frames path used by loveBgUrls and
     * loveFgUrls.
     */
    public static final Integer[] loveThumbnails = {
            R.drawable.love1, R.drawable.love2, R.drawable.love3,
            R.drawable.love4, R.drawable.love5
    };
    /**
     * Bundled birthday backgrounds birthday1 to birthday5, separate from the birthdayic icons and
     * birthday#bg layers. birthdayUrls continues the series at birthday6; for example, combined
     * item 9 is birthdayUrls[3], birthday9.jpg from the backgrounds path.
     */
    public static final Integer[] birthdayThumbnails = {
            R.drawable.birthday1, R.drawable.birthday2, R.drawable.birthday3,
            R.drawable.birthday4, R.drawable.birthday5
    };
    /**
     * Bundled christmas backgrounds christmas1 to christmas5, which are not the christmasic frame
     * icons. christmasUrls holds christmas6 to christmas30 from the backgrounds path, completing
     * thirty plain christmas backgrounds alongside the thirty christmas frames.
     */
    public static final Integer[] christmasThumbnails = {
            R.drawable.christmas1, R.drawable.christmas2, R.drawable.christmas3,
            R.drawable.christmas4, R.drawable.christmas5
    };

    // ══════════════════════════════════════════════════════════════
    // OVERLAY RESOURCE IDs
    // ══════════════════════════════════════════════════════════════

    public static final Integer[] overlayIds = {
            R.drawable.no_overlay, R.drawable.overlay1, R.drawable.overlay2
    };

    // ══════════════════════════════════════════════════════════════
    // REMOTE ASSET URLs
    // ══════════════════════════════════════════════════════════════

    public static final String[] overlayUrls = {
            "https://cdn.example/overlays/overlay3.png",
            "https://cdn.example/overlays/overlay4.png",
            "https://cdn.example/overlays/overlay5.png",
            "https://cdn.example/overlays/overlay6.png",
            "https://cdn.example/overlays/overlay7.png",
            "https://cdn.example/overlays/overlay8.png",
            "https://cdn.example/overlays/overlay9.png",
            "https://cdn.example/overlays/overlay10.png",
            "https://cdn.example/overlays/overlay11.png",
            "https://cdn.example/overlays/overlay12.png",
            "https://cdn.example/overlays/overlay13.png",
            "https://cdn.example/overlays/overlay14.png",
            "https://cdn.example/overlays/overlay15.png",
            "https://cdn.example/overlays/overlay16.png",
            "https://cdn.example/overlays/overlay17.png",
            "https://cdn.example/overlays/overlay18.png",
            "https://cdn.example/overlays/overlay19.png",
            "https://cdn.example/overlays/overlay20.png",
            "https://cdn.example/overlays/overlay21.png",
            "https://cdn.example/overlays/overlay22.png",
            "https://cdn.example/overlays/overlay23.png",
            "https://cdn.example/overlays/overlay24.png",
            "https://cdn.example/overlays/overlay25.png",
            "https://cdn.example/overlays/overlay26.png",
            "https://cdn.example/overlays/overlay27.png",
            "https://cdn.example/overlays/overlay28.png",
            "https://cdn.example/overlays/overlay29.png",
            "https://cdn.example/overlays/overlay30.png"
    };
    /**
     * Remote thumbnails for birthday frames six to thirty, twenty-five JPEG files. Index r maps to
     * birthday(r+6)icon.jpg, so r = 0 is birthday6icon and r = 24 is birthday30icon.
     * birthdayBgUrls and birthdayFgUrls have the same length and order, so a single r selects one
     * full remote frame. These are plain strings; fetching, caching and failure handling happen
     * wherever they are read.
     */
    public static final String[] birthdayIconUrls = {
            "https://cdn.example/frames/birthday/birthday6icon.jpg",
            "https://cdn.example/frames/birthday/birthday7icon.jpg",
            "https://cdn.example/frames/birthday/birthday8icon.jpg",
            "https://cdn.example/frames/birthday/birthday9icon.jpg",
            "https://cdn.example/frames/birthday/birthday10icon.jpg",
            "https://cdn.example/frames/birthday/birthday11icon.jpg",
            "https://cdn.example/frames/birthday/birthday12icon.jpg",
            "https://cdn.example/frames/birthday/birthday13icon.jpg",
            "https://cdn.example/frames/birthday/birthday14icon.jpg",
            "https://cdn.example/frames/birthday/birthday15icon.jpg",
            "https://cdn.example/frames/birthday/birthday16icon.jpg",
            "https://cdn.example/frames/birthday/birthday17icon.jpg",
            "https://cdn.example/frames/birthday/birthday18icon.jpg",
            "https://cdn.example/frames/birthday/birthday19icon.jpg",
            "https://cdn.example/frames/birthday/birthday20icon.jpg",
            "https://cdn.example/frames/birthday/birthday21icon.jpg",
            "https://cdn.example/frames/birthday/birthday22icon.jpg",
            "https://cdn.example/frames/birthday/birthday23icon.jpg",
            "https://cdn.example/frames/birthday/birthday24icon.jpg",
            "https://cdn.example/frames/birthday/birthday25icon.jpg",
            "https://cdn.example/frames/birthday/birthday26icon.jpg",
            "https://cdn.example/frames/birthday/birthday27icon.jpg",
            "https://cdn.example/frames/birthday/birthday28icon.jpg",
            "https://cdn.example/frames/birthday/birthday29icon.jpg",
            "https://cdn.example/frames/birthday/birthday30icon.jpg"
    };
    /**
     * Remote thumbnails for christmas frames six to thirty. Index r maps to
     * christmas(r+6)icon.jpg; for example, r = 10 gives christmas16icon.jpg. The matching layers
     * are christmasBgUrls[r] and christmasFgUrls[r], which stay aligned only while all three
     * arrays keep twenty-five entries in the same order.
     */
    public static final String[] christmasIconUrls = {
            "https://cdn.example/frames/christmas/christmas6icon.jpg",
            "https://cdn.example/frames/christmas/christmas7icon.jpg",
            "https://cdn.example/frames/christmas/christmas8icon.jpg",
            "https://cdn.example/frames/christmas/christmas9icon.jpg",
            "https://cdn.example/frames/christmas/christmas10icon.jpg",
            "https://cdn.example/frames/christmas/christmas11icon.jpg",
            "https://cdn.example/frames/christmas/christmas12icon.jpg",
            "https://cdn.example/frames/christmas/christmas13icon.jpg",
            "https://cdn.example/frames/christmas/christmas14icon.jpg",
            "https://cdn.example/frames/christmas/christmas15icon.jpg",
            "https://cdn.example/frames/christmas/christmas16icon.jpg",
            "https://cdn.example/frames/christmas/christmas17icon.jpg",
            "https://cdn.example/frames/christmas/christmas18icon.jpg",
            "https://cdn.example/frames/christmas/christmas19icon.jpg",
            "https://cdn.example/frames/christmas/christmas20icon.jpg",
            "https://cdn.example/frames/christmas/christmas21icon.jpg",
            "https://cdn.example/frames/christmas/christmas22icon.jpg",
            "https://cdn.example/frames/christmas/christmas23icon.jpg",
            "https://cdn.example/frames/christmas/christmas24icon.jpg",
            "https://cdn.example/frames/christmas/christmas25icon.jpg",
            "https://cdn.example/frames/christmas/christmas26icon.jpg",
            "https://cdn.example/frames/christmas/christmas27icon.jpg",
            "https://cdn.example/frames/christmas/christmas28icon.jpg",
            "https://cdn.example/frames/christmas/christmas29icon.jpg",
            "https://cdn.example/frames/christmas/christmas30icon.jpg"
    };
    /**
     * Remote thumbnails for hoarding frames six to thirty, indexed from zero so that r = 3 is
     * hoarding9icon.jpg. The bundled hoardingIcons cover frames one to five, so a thirty-item
     * picker built from both places this array's first element at combined position 5.
     */
    public static final String[] hoardingIconUrls = {
            "https://cdn.example/frames/hoarding/hoarding6icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding7icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding8icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding9icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding10icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding11icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding12icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding13icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding14icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding15icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding16icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding17icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding18icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding19icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding20icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding21icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding22icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding23icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding24icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding25icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding26icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding27icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding28icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding29icon.jpg",
            "https://cdn.example/frames/hoarding/hoarding30icon.jpg"
    };
    /**
     * Remote thumbnails for love frames six to thirty. Icons are JPEG files like the backgrounds,
     * while the matching loveFgUrls entries are PNG. Index r selects love(r+6), so r = 19 is
     * love25icon.jpg and pairs with loveBgUrls[19] and loveFgUrls[19].
     */
    public static final String[] loveIconUrls = {
            "https://cdn.example/frames/love/love6icon.jpg",
            "https://cdn.example/frames/love/love7icon.jpg",
            "https://cdn.example/frames/love/love8icon.jpg",
            "https://cdn.example/frames/love/love9icon.jpg",
            "https://cdn.example/frames/love/love10icon.jpg",
            "https://cdn.example/frames/love/love11icon.jpg",
            "https://cdn.example/frames/love/love12icon.jpg",
            "https://cdn.example/frames/love/love13icon.jpg",
            "https://cdn.example/frames/love/love14icon.jpg",
            "https://cdn.example/frames/love/love15icon.jpg",
            "https://cdn.example/frames/love/love16icon.jpg",
            "https://cdn.example/frames/love/love17icon.jpg",
            "https://cdn.example/frames/love/love18icon.jpg",
            "https://cdn.example/frames/love/love19icon.jpg",
            "https://cdn.example/frames/love/love20icon.jpg",
            "https://cdn.example/frames/love/love21icon.jpg",
            "https://cdn.example/frames/love/love22icon.jpg",
            "https://cdn.example/frames/love/love23icon.jpg",
            "https://cdn.example/frames/love/love24icon.jpg",
            "https://cdn.example/frames/love/love25icon.jpg",
            "https://cdn.example/frames/love/love26icon.jpg",
            "https://cdn.example/frames/love/love27icon.jpg",
            "https://cdn.example/frames/love/love28icon.jpg",
            "https://cdn.example/frames/love/love29icon.jpg",
            "https://cdn.example/frames/love/love30icon.jpg"
    };
    /**
     * Remote thumbnails for magazine frames six to thirty; index r gives magazine(r+6)icon.jpg.
     * Adding frame thirty-one would mean appending at index 25 here and in magazineBgUrls and
     * magazineFgUrls together, so that the three arrays keep equal lengths.
     */
    public static final String[] magazineIconUrls = {
            "https://cdn.example/frames/magazine/magazine6icon.jpg",
            "https://cdn.example/frames/magazine/magazine7icon.jpg",
            "https://cdn.example/frames/magazine/magazine8icon.jpg",
            "https://cdn.example/frames/magazine/magazine9icon.jpg",
            "https://cdn.example/frames/magazine/magazine10icon.jpg",
            "https://cdn.example/frames/magazine/magazine11icon.jpg",
            "https://cdn.example/frames/magazine/magazine12icon.jpg",
            "https://cdn.example/frames/magazine/magazine13icon.jpg",
            "https://cdn.example/frames/magazine/magazine14icon.jpg",
            "https://cdn.example/frames/magazine/magazine15icon.jpg",
            "https://cdn.example/frames/magazine/magazine16icon.jpg",
            "https://cdn.example/frames/magazine/magazine17icon.jpg",
            "https://cdn.example/frames/magazine/magazine18icon.jpg",
            "https://cdn.example/frames/magazine/magazine19icon.jpg",
            "https://cdn.example/frames/magazine/magazine20icon.jpg",
            "https://cdn.example/frames/magazine/magazine21icon.jpg",
            "https://cdn.example/frames/magazine/magazine22icon.jpg",
            "https://cdn.example/frames/magazine/magazine23icon.jpg",
            "https://cdn.example/frames/magazine/magazine24icon.jpg",
            "https://cdn.example/frames/magazine/magazine25icon.jpg",
            "https://cdn.example/frames/magazine/magazine26icon.jpg",
            "https://cdn.example/frames/magazine/magazine27icon.jpg",
            "https://cdn.example/frames/magazine/magazine28icon.jpg",
            "https://cdn.example/frames/magazine/magazine29icon.jpg",
            "https://cdn.example/frames/magazine/magazine30icon.jpg"
    };
    /**
     * Remote thumbnails for wedding frames six to thirty, the last of the six icon arrays. Index r
     * gives wedding(r+6)icon.jpg, so r = 7 is wedding13icon.jpg, paired with weddingBgUrls[7] and
     * weddingFgUrls[7].
     */
    public static final String[] weddingIconUrls = {
            "https://cdn.example/frames/wedding/wedding6icon.jpg",
            "https://cdn.example/frames/wedding/wedding7icon.jpg",
            "https://cdn.example/frames/wedding/wedding8icon.jpg",
            "https://cdn.example/frames/wedding/wedding9icon.jpg",
            "https://cdn.example/frames/wedding/wedding10icon.jpg",
            "https://cdn.example/frames/wedding/wedding11icon.jpg",
            "https://cdn.example/frames/wedding/wedding12icon.jpg",
            "https://cdn.example/frames/wedding/wedding13icon.jpg",
            "https://cdn.example/frames/wedding/wedding14icon.jpg",
            "https://cdn.example/frames/wedding/wedding15icon.jpg",
            "https://cdn.example/frames/wedding/wedding16icon.jpg",
            "https://cdn.example/frames/wedding/wedding17icon.jpg",
            "https://cdn.example/frames/wedding/wedding18icon.jpg",
            "https://cdn.example/frames/wedding/wedding19icon.jpg",
            "https://cdn.example/frames/wedding/wedding20icon.jpg",
            "https://cdn.example/frames/wedding/wedding21icon.jpg",
            "https://cdn.example/frames/wedding/wedding22icon.jpg",
            "https://cdn.example/frames/wedding/wedding23icon.jpg",
            "https://cdn.example/frames/wedding/wedding24icon.jpg",
            "https://cdn.example/frames/wedding/wedding25icon.jpg",
            "https://cdn.example/frames/wedding/wedding26icon.jpg",
            "https://cdn.example/frames/wedding/wedding27icon.jpg",
            "https://cdn.example/frames/wedding/wedding28icon.jpg",
            "https://cdn.example/frames/wedding/wedding29icon.jpg",
            "https://cdn.example/frames/wedding/wedding30icon.jpg"
    };
    /**
     * Remote background layers for birthday frames six to thirty, in JPEG. Index r gives
     * birthday(r+6)bg.jpg and lines up with birthdayIconUrls[r] and birthdayFgUrls[r]; for
     * example, r = 14 is frame twenty, birthday20bg.jpg.
     */
    public static final String[] birthdayBgUrls = {
            "https://cdn.example/frames/birthday/birthday6bg.jpg",
            "https://cdn.example/frames/birthday/birthday7bg.jpg",
            "https://cdn.example/frames/birthday/birthday8bg.jpg",
            "https://cdn.example/frames/birthday/birthday9bg.jpg",
            "https://cdn.example/frames/birthday/birthday10bg.jpg",
            "https://cdn.example/frames/birthday/birthday11bg.jpg",
            "https://cdn.example/frames/birthday/birthday12bg.jpg",
            "https://cdn.example/frames/birthday/birthday13bg.jpg",
            "https://cdn.example/frames/birthday/birthday14bg.jpg",
            "https://cdn.example/frames/birthday/birthday15bg.jpg",
            "https://cdn.example/frames/birthday/birthday16bg.jpg",
            "https://cdn.example/frames/birthday/birthday17bg.jpg",
            "https://cdn.example/frames/birthday/birthday18bg.jpg",
            "https://cdn.example/frames/birthday/birthday19bg.jpg",
            "https://cdn.example/frames/birthday/birthday20bg.jpg",
            "https://cdn.example/frames/birthday/birthday21bg.jpg",
            "https://cdn.example/frames/birthday/birthday22bg.jpg",
            "https://cdn.example/frames/birthday/birthday23bg.jpg",
            "https://cdn.example/frames/birthday/birthday24bg.jpg",
            "https://cdn.example/frames/birthday/birthday25bg.jpg",
            "https://cdn.example/frames/birthday/birthday26bg.jpg",
            "https://cdn.example/frames/birthday/birthday27bg.jpg",
            "https://cdn.example/frames/birthday/birthday28bg.jpg",
            "https://cdn.example/frames/birthday/birthday29bg.jpg",
            "https://cdn.example/frames/birthday/birthday30bg.jpg"
    };
    /**
     * Remote foreground layers for birthday frames six to thirty. These end in .png while the
     * matching icons and backgrounds end in .jpg; PNG can store transparency and JPEG cannot, so
     * converting an entry to JPEG would flatten any transparent pixels it holds. Index r maps to
     * birthday(r+6)fg.png.
     */
    public static final String[] birthdayFgUrls = {
            "https://cdn.example/frames/birthday/birthday6fg.png",
            "https://cdn.example/frames/birthday/birthday7fg.png",
            "https://cdn.example/frames/birthday/birthday8fg.png",
            "https://cdn.example/frames/birthday/birthday9fg.png",
            "https://cdn.example/frames/birthday/birthday10fg.png",
            "https://cdn.example/frames/birthday/birthday11fg.png",
            "https://cdn.example/frames/birthday/birthday12fg.png",
            "https://cdn.example/frames/birthday/birthday13fg.png",
            "https://cdn.example/frames/birthday/birthday14fg.png",
            "https://cdn.example/frames/birthday/birthday15fg.png",
            "https://cdn.example/frames/birthday/birthday16fg.png",
            "https://cdn.example/frames/birthday/birthday17fg.png",
            "https://cdn.example/frames/birthday/birthday18fg.png",
            "https://cdn.example/frames/birthday/birthday19fg.png",
            "https://cdn.example/frames/birthday/birthday20fg.png",
            "https://cdn.example/frames/birthday/birthday21fg.png",
            "https://cdn.example/frames/birthday/birthday22fg.png",
            "https://cdn.example/frames/birthday/birthday23fg.png",
            "https://cdn.example/frames/birthday/birthday24fg.png",
            "https://cdn.example/frames/birthday/birthday25fg.png",
            "https://cdn.example/frames/birthday/birthday26fg.png",
            "https://cdn.example/frames/birthday/birthday27fg.png",
            "https://cdn.example/frames/birthday/birthday28fg.png",
            "https://cdn.example/frames/birthday/birthday29fg.png",
            "https://cdn.example/frames/birthday/birthday30fg.png"
    };
    /**
     * Remote background layers for christmas frames six to thirty, JPEG files under the frames
     * path. Index r gives christmas(r+6)bg.jpg; these differ from the plain christmasUrls
     * backgrounds, which use the backgrounds path and no bg suffix, so the two arrays must not be
     * swapped.
     */
    public static final String[] christmasBgUrls = {
            "https://cdn.example/frames/christmas/christmas6bg.jpg",
            "https://cdn.example/frames/christmas/christmas7bg.jpg",
            "https://cdn.example/frames/christmas/christmas8bg.jpg",
            "https://cdn.example/frames/christmas/christmas9bg.jpg",
            "https://cdn.example/frames/christmas/christmas10bg.jpg",
            "https://cdn.example/frames/christmas/christmas11bg.jpg",
            "https://cdn.example/frames/christmas/christmas12bg.jpg",
            "https://cdn.example/frames/christmas/christmas13bg.jpg",
            "https://cdn.example/frames/christmas/christmas14bg.jpg",
            "https://cdn.example/frames/christmas/christmas15bg.jpg",
            "https://cdn.example/frames/christmas/christmas16bg.jpg",
            "https://cdn.example/frames/christmas/christmas17bg.jpg",
            "https://cdn.example/frames/christmas/christmas18bg.jpg",
            "https://cdn.example/frames/christmas/christmas19bg.jpg",
            "https://cdn.example/frames/christmas/christmas20bg.jpg",
            "https://cdn.example/frames/christmas/christmas21bg.jpg",
            "https://cdn.example/frames/christmas/christmas22bg.jpg",
            "https://cdn.example/frames/christmas/christmas23bg.jpg",
            "https://cdn.example/frames/christmas/christmas24bg.jpg",
            "https://cdn.example/frames/christmas/christmas25bg.jpg",
            "https://cdn.example/frames/christmas/christmas26bg.jpg",
            "https://cdn.example/frames/christmas/christmas27bg.jpg",
            "https://cdn.example/frames/christmas/christmas28bg.jpg",
            "https://cdn.example/frames/christmas/christmas29bg.jpg",
            "https://cdn.example/frames/christmas/christmas30bg.jpg"
    };

    /**
     * Remote foreground layers for christmas frames six to thirty, as PNG files so that any
     * transparency they carry survives. christmasFgUrls[r] belongs with christmasBgUrls[r]; r = 24
     * is the last pair, christmas30fg.png over christmas30bg.jpg.
     */
    public static final String[] christmasFgUrls = {
            "https://cdn.example/frames/christmas/christmas6fg.png",
            "https://cdn.example/frames/christmas/christmas7fg.png",
            "https://cdn.example/frames/christmas/christmas8fg.png",
            "https://cdn.example/frames/christmas/christmas9fg.png",
            "https://cdn.example/frames/christmas/christmas10fg.png",
            "https://cdn.example/frames/christmas/christmas11fg.png",
            "https://cdn.example/frames/christmas/christmas12fg.png",
            "https://cdn.example/frames/christmas/christmas13fg.png",
            "https://cdn.example/frames/christmas/christmas14fg.png",
            "https://cdn.example/frames/christmas/christmas15fg.png",
            "https://cdn.example/frames/christmas/christmas16fg.png",
            "https://cdn.example/frames/christmas/christmas17fg.png",
            "https://cdn.example/frames/christmas/christmas18fg.png",
            "https://cdn.example/frames/christmas/christmas19fg.png",
            "https://cdn.example/frames/christmas/christmas20fg.png",
            "https://cdn.example/frames/christmas/christmas21fg.png",
            "https://cdn.example/frames/christmas/christmas22fg.png",
            "https://cdn.example/frames/christmas/christmas23fg.png",
            "https://cdn.example/frames/christmas/christmas24fg.png",
            "https://cdn.example/frames/christmas/christmas25fg.png",
            "https://cdn.example/frames/christmas/christmas26fg.png",
            "https://cdn.example/frames/christmas/christmas27fg.png",
            "https://cdn.example/frames/christmas/christmas28fg.png",
            "https://cdn.example/frames/christmas/christmas29fg.png",
            "https://cdn.example/frames/christmas/christmas30fg.png"
    };
    /**
     * Remote background layers for hoarding frames six to thirty in JPEG. Index r maps to
     * hoarding(r+6)bg.jpg, so frame eleven is r = 5. Twenty-five entries keep it aligned with
     * hoardingIconUrls and hoardingFgUrls.
     */
    public static final String[] hoardingBgUrls = {
            "https://cdn.example/frames/hoarding/hoarding6bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding7bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding8bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding9bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding10bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding11bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding12bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding13bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding14bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding15bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding16bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding17bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding18bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding19bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding20bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding21bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding22bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding23bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding24bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding25bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding26bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding27bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding28bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding29bg.jpg",
            "https://cdn.example/frames/hoarding/hoarding30bg.jpg"
    };
    /**
     * Remote foreground layers for hoarding frames six to thirty, PNG files indexed like the other
     * hoarding remote arrays. hoardingFgUrls[0] is hoarding6fg.png and belongs with
     * hoarding6bg.jpg and hoarding6icon.jpg at index 0 of the sibling arrays.
     */
    public static final String[] hoardingFgUrls = {
            "https://cdn.example/frames/hoarding/hoarding6fg.png",
            "https://cdn.example/frames/hoarding/hoarding7fg.png",
            "https://cdn.example/frames/hoarding/hoarding8fg.png",
            "https://cdn.example/frames/hoarding/hoarding9fg.png",
            "https://cdn.example/frames/hoarding/hoarding10fg.png",
            "https://cdn.example/frames/hoarding/hoarding11fg.png",
            "https://cdn.example/frames/hoarding/hoarding12fg.png",
            "https://cdn.example/frames/hoarding/hoarding13fg.png",
            "https://cdn.example/frames/hoarding/hoarding14fg.png",
            "https://cdn.example/frames/hoarding/hoarding15fg.png",
            "https://cdn.example/frames/hoarding/hoarding16fg.png",
            "https://cdn.example/frames/hoarding/hoarding17fg.png",
            "https://cdn.example/frames/hoarding/hoarding18fg.png",
            "https://cdn.example/frames/hoarding/hoarding19fg.png",
            "https://cdn.example/frames/hoarding/hoarding20fg.png",
            "https://cdn.example/frames/hoarding/hoarding21fg.png",
            "https://cdn.example/frames/hoarding/hoarding22fg.png",
            "https://cdn.example/frames/hoarding/hoarding23fg.png",
            "https://cdn.example/frames/hoarding/hoarding24fg.png",
            "https://cdn.example/frames/hoarding/hoarding25fg.png",
            "https://cdn.example/frames/hoarding/hoarding26fg.png",
            "https://cdn.example/frames/hoarding/hoarding27fg.png",
            "https://cdn.example/frames/hoarding/hoarding28fg.png",
            "https://cdn.example/frames/hoarding/hoarding29fg.png",
            "https://cdn.example/frames/hoarding/hoarding30fg.png"
    };
    /**
     * Remote background layers for love frames six to thirty, JPEG under the frames path. Index r
     * gives love(r+6)bg.jpg; for example, r = 12 is frame eighteen. The bundled loveBgs holds
     * frames one to five, so the two arrays together cover frames one to thirty.
     */
    public static final String[] loveBgUrls = {
            "https://cdn.example/frames/love/love6bg.jpg",
            "https://cdn.example/frames/love/love7bg.jpg",
            "https://cdn.example/frames/love/love8bg.jpg",
            "https://cdn.example/frames/love/love9bg.jpg",
            "https://cdn.example/frames/love/love10bg.jpg",
            "https://cdn.example/frames/love/love11bg.jpg",
            "https://cdn.example/frames/love/love12bg.jpg",
            "https://cdn.example/frames/love/love13bg.jpg",
            "https://cdn.example/frames/love/love14bg.jpg",
            "https://cdn.example/frames/love/love15bg.jpg",
            "https://cdn.example/frames/love/love16bg.jpg",
            "https://cdn.example/frames/love/love17bg.jpg",
            "https://cdn.example/frames/love/love18bg.jpg",
            "https://cdn.example/frames/love/love19bg.jpg",
            "https://cdn.example/frames/love/love20bg.jpg",
            "https://cdn.example/frames/love/love21bg.jpg",
            "https://cdn.example/frames/love/love22bg.jpg",
            "https://cdn.example/frames/love/love23bg.jpg",
            "https://cdn.example/frames/love/love24bg.jpg",
            "https://cdn.example/frames/love/love25bg.jpg",
            "https://cdn.example/frames/love/love26bg.jpg",
            "https://cdn.example/frames/love/love27bg.jpg",
            "https://cdn.example/frames/love/love28bg.jpg",
            "https://cdn.example/frames/love/love29bg.jpg",
            "https://cdn.example/frames/love/love30bg.jpg"
    };
    /**
     * Remote foreground layers for love frames six to thirty in PNG. Index r pairs with
     * loveBgUrls[r]; if only one of the two loads, a caller would hold half a frame, so both
     * addresses at the same index belong together.
     */
    public static final String[] loveFgUrls = {
            "https://cdn.example/frames/love/love6fg.png",
            "https://cdn.example/frames/love/love7fg.png",
            "https://cdn.example/frames/love/love8fg.png",
            "https://cdn.example/frames/love/love9fg.png",
            "https://cdn.example/frames/love/love10fg.png",
            "https://cdn.example/frames/love/love11fg.png",
            "https://cdn.example/frames/love/love12fg.png",
            "https://cdn.example/frames/love/love13fg.png",
            "https://cdn.example/frames/love/love14fg.png",
            "https://cdn.example/frames/love/love15fg.png",
            "https://cdn.example/frames/love/love16fg.png",
            "https://cdn.example/frames/love/love17fg.png",
            "https://cdn.example/frames/love/love18fg.png",
            "https://cdn.example/frames/love/love19fg.png",
            "https://cdn.example/frames/love/love20fg.png",
            "https://cdn.example/frames/love/love21fg.png",
            "https://cdn.example/frames/love/love22fg.png",
            "https://cdn.example/frames/love/love23fg.png",
            "https://cdn.example/frames/love/love24fg.png",
            "https://cdn.example/frames/love/love25fg.png",
            "https://cdn.example/frames/love/love26fg.png",
            "https://cdn.example/frames/love/love27fg.png",
            "https://cdn.example/frames/love/love28fg.png",
            "https://cdn.example/frames/love/love29fg.png",
            "https://cdn.example/frames/love/love30fg.png"
    };
    /**
     * Remote background layers for magazine frames six to thirty, JPEG files. Index r gives
     * magazine(r+6)bg.jpg, so r = 2 is magazine8bg.jpg, paired with magazineFgUrls[2] and
     * magazineIconUrls[2].
     */
    public static final String[] magazineBgUrls = {
            "https://cdn.example/frames/magazine/magazine6bg.jpg",
            "https://cdn.example/frames/magazine/magazine7bg.jpg",
            "https://cdn.example/frames/magazine/magazine8bg.jpg",
            "https://cdn.example/frames/magazine/magazine9bg.jpg",
            "https://cdn.example/frames/magazine/magazine10bg.jpg",
            "https://cdn.example/frames/magazine/magazine11bg.jpg",
            "https://cdn.example/frames/magazine/magazine12bg.jpg",
            "https://cdn.example/frames/magazine/magazine13bg.jpg",
            "https://cdn.example/frames/magazine/magazine14bg.jpg",
            "https://cdn.example/frames/magazine/magazine15bg.jpg",
            "https://cdn.example/frames/magazine/magazine16bg.jpg",
            "https://cdn.example/frames/magazine/magazine17bg.jpg",
            "https://cdn.example/frames/magazine/magazine18bg.jpg",
            "https://cdn.example/frames/magazine/magazine19bg.jpg",
            "https://cdn.example/frames/magazine/magazine20bg.jpg",
            "https://cdn.example/frames/magazine/magazine21bg.jpg",
            "https://cdn.example/frames/magazine/magazine22bg.jpg",
            "https://cdn.example/frames/magazine/magazine23bg.jpg",
            "https://cdn.example/frames/magazine/magazine24bg.jpg",
            "https://cdn.example/frames/magazine/magazine25bg.jpg",
            "https://cdn.example/frames/magazine/magazine26bg.jpg",
            "https://cdn.example/frames/magazine/magazine27bg.jpg",
            "https://cdn.example/frames/magazine/magazine28bg.jpg",
            "https://cdn.example/frames/magazine/magazine29bg.jpg",
            "https://cdn.example/frames/magazine/magazine30bg.jpg"
    };
    /**
     * Remote foreground layers for magazine frames six to thirty, PNG files indexed from zero at
     * frame six. With twenty-five entries the last valid index is 24 (magazine30fg.png); index 25
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] magazineFgUrls = {
            "https://cdn.example/frames/magazine/magazine6fg.png",
            "https://cdn.example/frames/magazine/magazine7fg.png",
            "https://cdn.example/frames/magazine/magazine8fg.png",
            "https://cdn.example/frames/magazine/magazine9fg.png",
            "https://cdn.example/frames/magazine/magazine10fg.png",
            "https://cdn.example/frames/magazine/magazine11fg.png",
            "https://cdn.example/frames/magazine/magazine12fg.png",
            "https://cdn.example/frames/magazine/magazine13fg.png",
            "https://cdn.example/frames/magazine/magazine14fg.png",
            "https://cdn.example/frames/magazine/magazine15fg.png",
            "https://cdn.example/frames/magazine/magazine16fg.png",
            "https://cdn.example/frames/magazine/magazine17fg.png",
            "https://cdn.example/frames/magazine/magazine18fg.png",
            "https://cdn.example/frames/magazine/magazine19fg.png",
            "https://cdn.example/frames/magazine/magazine20fg.png",
            "https://cdn.example/frames/magazine/magazine21fg.png",
            "https://cdn.example/frames/magazine/magazine22fg.png",
            "https://cdn.example/frames/magazine/magazine23fg.png",
            "https://cdn.example/frames/magazine/magazine24fg.png",
            "https://cdn.example/frames/magazine/magazine25fg.png",
            "https://cdn.example/frames/magazine/magazine26fg.png",
            "https://cdn.example/frames/magazine/magazine27fg.png",
            "https://cdn.example/frames/magazine/magazine28fg.png",
            "https://cdn.example/frames/magazine/magazine29fg.png",
            "https://cdn.example/frames/magazine/magazine30fg.png"
    };
    /**
     * Remote background layers for wedding frames six to thirty in JPEG. Index r maps to
     * wedding(r+6)bg.jpg, aligned with weddingIconUrls[r] and weddingFgUrls[r]; frame fifteen is r
     * = 9.
     */
    public static final String[] weddingBgUrls = {
            "https://cdn.example/frames/wedding/wedding6bg.jpg",
            "https://cdn.example/frames/wedding/wedding7bg.jpg",
            "https://cdn.example/frames/wedding/wedding8bg.jpg",
            "https://cdn.example/frames/wedding/wedding9bg.jpg",
            "https://cdn.example/frames/wedding/wedding10bg.jpg",
            "https://cdn.example/frames/wedding/wedding11bg.jpg",
            "https://cdn.example/frames/wedding/wedding12bg.jpg",
            "https://cdn.example/frames/wedding/wedding13bg.jpg",
            "https://cdn.example/frames/wedding/wedding14bg.jpg",
            "https://cdn.example/frames/wedding/wedding15bg.jpg",
            "https://cdn.example/frames/wedding/wedding16bg.jpg",
            "https://cdn.example/frames/wedding/wedding17bg.jpg",
            "https://cdn.example/frames/wedding/wedding18bg.jpg",
            "https://cdn.example/frames/wedding/wedding19bg.jpg",
            "https://cdn.example/frames/wedding/wedding20bg.jpg",
            "https://cdn.example/frames/wedding/wedding21bg.jpg",
            "https://cdn.example/frames/wedding/wedding22bg.jpg",
            "https://cdn.example/frames/wedding/wedding23bg.jpg",
            "https://cdn.example/frames/wedding/wedding24bg.jpg",
            "https://cdn.example/frames/wedding/wedding25bg.jpg",
            "https://cdn.example/frames/wedding/wedding26bg.jpg",
            "https://cdn.example/frames/wedding/wedding27bg.jpg",
            "https://cdn.example/frames/wedding/wedding28bg.jpg",
            "https://cdn.example/frames/wedding/wedding29bg.jpg",
            "https://cdn.example/frames/wedding/wedding30bg.jpg"
    };
    /**
     * Remote foreground layers for wedding frames six to thirty in PNG, the last of the eighteen
     * remote frame arrays. weddingFgUrls[r] completes the frame whose background is
     * weddingBgUrls[r] and whose thumbnail is weddingIconUrls[r].
     */
    public static final String[] weddingFgUrls = {
            "https://cdn.example/frames/wedding/wedding6fg.png",
            "https://cdn.example/frames/wedding/wedding7fg.png",
            "https://cdn.example/frames/wedding/wedding8fg.png",
            "https://cdn.example/frames/wedding/wedding9fg.png",
            "https://cdn.example/frames/wedding/wedding10fg.png",
            "https://cdn.example/frames/wedding/wedding11fg.png",
            "https://cdn.example/frames/wedding/wedding12fg.png",
            "https://cdn.example/frames/wedding/wedding13fg.png",
            "https://cdn.example/frames/wedding/wedding14fg.png",
            "https://cdn.example/frames/wedding/wedding15fg.png",
            "https://cdn.example/frames/wedding/wedding16fg.png",
            "https://cdn.example/frames/wedding/wedding17fg.png",
            "https://cdn.example/frames/wedding/wedding18fg.png",
            "https://cdn.example/frames/wedding/wedding19fg.png",
            "https://cdn.example/frames/wedding/wedding20fg.png",
            "https://cdn.example/frames/wedding/wedding21fg.png",
            "https://cdn.example/frames/wedding/wedding22fg.png",
            "https://cdn.example/frames/wedding/wedding23fg.png",
            "https://cdn.example/frames/wedding/wedding24fg.png",
            "https://cdn.example/frames/wedding/wedding25fg.png",
            "https://cdn.example/frames/wedding/wedding26fg.png",
            "https://cdn.example/frames/wedding/wedding27fg.png",
            "https://cdn.example/frames/wedding/wedding28fg.png",
            "https://cdn.example/frames/wedding/wedding29fg.png",
            "https://cdn.example/frames/wedding/wedding30fg.png"
    };
    /**
     * Remote abstract backgrounds six to thirty, single JPEG images with no layers. Index r gives
     * abstract(r+6).jpg, continuing the bundled abstractIcons, which end at abstract5; combined
     * item 13 is abstractUrls[7].
     */
    public static final String[] abstractUrls = {
            "https://cdn.example/backgrounds/abstract/abstract6.jpg",
            "https://cdn.example/backgrounds/abstract/abstract7.jpg",
            "https://cdn.example/backgrounds/abstract/abstract8.jpg",
            "https://cdn.example/backgrounds/abstract/abstract9.jpg",
            "https://cdn.example/backgrounds/abstract/abstract10.jpg",
            "https://cdn.example/backgrounds/abstract/abstract11.jpg",
            "https://cdn.example/backgrounds/abstract/abstract12.jpg",
            "https://cdn.example/backgrounds/abstract/abstract13.jpg",
            "https://cdn.example/backgrounds/abstract/abstract14.jpg",
            "https://cdn.example/backgrounds/abstract/abstract15.jpg",
            "https://cdn.example/backgrounds/abstract/abstract16.jpg",
            "https://cdn.example/backgrounds/abstract/abstract17.jpg",
            "https://cdn.example/backgrounds/abstract/abstract18.jpg",
            "https://cdn.example/backgrounds/abstract/abstract19.jpg",
            "https://cdn.example/backgrounds/abstract/abstract20.jpg",
            "https://cdn.example/backgrounds/abstract/abstract21.jpg",
            "https://cdn.example/backgrounds/abstract/abstract22.jpg",
            "https://cdn.example/backgrounds/abstract/abstract23.jpg",
            "https://cdn.example/backgrounds/abstract/abstract24.jpg",
            "https://cdn.example/backgrounds/abstract/abstract25.jpg",
            "https://cdn.example/backgrounds/abstract/abstract26.jpg",
            "https://cdn.example/backgrounds/abstract/abstract27.jpg",
            "https://cdn.example/backgrounds/abstract/abstract28.jpg",
            "https://cdn.example/backgrounds/abstract/abstract29.jpg",
            "https://cdn.example/backgrounds/abstract/abstract30.jpg"
    };
    /**
     * Remote birthday backgrounds six to thirty, from the backgrounds path rather than the frames
     * path used by birthdayBgUrls. Index r gives birthday(r+6).jpg and continues
     * birthdayThumbnails, so combined item n above five is birthdayUrls[n-6].
     */
    public static final String[] birthdayUrls = {
            "https://cdn.example/backgrounds/birthday/birthday6.jpg",
            "https://cdn.example/backgrounds/birthday/birthday7.jpg",
            "https://cdn.example/backgrounds/birthday/birthday8.jpg",
            "https://cdn.example/backgrounds/birthday/birthday9.jpg",
            "https://cdn.example/backgrounds/birthday/birthday10.jpg",
            "https://cdn.example/backgrounds/birthday/birthday11.jpg",
            "https://cdn.example/backgrounds/birthday/birthday12.jpg",
            "https://cdn.example/backgrounds/birthday/birthday13.jpg",
            "https://cdn.example/backgrounds/birthday/birthday14.jpg",
            "https://cdn.example/backgrounds/birthday/birthday15.jpg",
            "https://cdn.example/backgrounds/birthday/birthday16.jpg",
            "https://cdn.example/backgrounds/birthday/birthday17.jpg",
            "https://cdn.example/backgrounds/birthday/birthday18.jpg",
            "https://cdn.example/backgrounds/birthday/birthday19.jpg",
            "https://cdn.example/backgrounds/birthday/birthday20.jpg",
            "https://cdn.example/backgrounds/birthday/birthday21.jpg",
            "https://cdn.example/backgrounds/birthday/birthday22.jpg",
            "https://cdn.example/backgrounds/birthday/birthday23.jpg",
            "https://cdn.example/backgrounds/birthday/birthday24.jpg",
            "https://cdn.example/backgrounds/birthday/birthday25.jpg",
            "https://cdn.example/backgrounds/birthday/birthday26.jpg",
            "https://cdn.example/backgrounds/birthday/birthday27.jpg",
            "https://cdn.example/backgrounds/birthday/birthday28.jpg",
            "https://cdn.example/backgrounds/birthday/birthday29.jpg",
            "https://cdn.example/backgrounds/birthday/birthday30.jpg"
    };
    /**
     * Remote buildings backgrounds six to thirty in JPEG. Index r maps to buildings(r+6).jpg; the
     * bundled buildingsIcons supply one to five, so this array never repeats a bundled number.
     */
    public static final String[] buildingsUrls = {
            "https://cdn.example/backgrounds/buildings/buildings6.jpg",
            "https://cdn.example/backgrounds/buildings/buildings7.jpg",
            "https://cdn.example/backgrounds/buildings/buildings8.jpg",
            "https://cdn.example/backgrounds/buildings/buildings9.jpg",
            "https://cdn.example/backgrounds/buildings/buildings10.jpg",
            "https://cdn.example/backgrounds/buildings/buildings11.jpg",
            "https://cdn.example/backgrounds/buildings/buildings12.jpg",
            "https://cdn.example/backgrounds/buildings/buildings13.jpg",
            "https://cdn.example/backgrounds/buildings/buildings14.jpg",
            "https://cdn.example/backgrounds/buildings/buildings15.jpg",
            "https://cdn.example/backgrounds/buildings/buildings16.jpg",
            "https://cdn.example/backgrounds/buildings/buildings17.jpg",
            "https://cdn.example/backgrounds/buildings/buildings18.jpg",
            "https://cdn.example/backgrounds/buildings/buildings19.jpg",
            "https://cdn.example/backgrounds/buildings/buildings20.jpg",
            "https://cdn.example/backgrounds/buildings/buildings21.jpg",
            "https://cdn.example/backgrounds/buildings/buildings22.jpg",
            "https://cdn.example/backgrounds/buildings/buildings23.jpg",
            "https://cdn.example/backgrounds/buildings/buildings24.jpg",
            "https://cdn.example/backgrounds/buildings/buildings25.jpg",
            "https://cdn.example/backgrounds/buildings/buildings26.jpg",
            "https://cdn.example/backgrounds/buildings/buildings27.jpg",
            "https://cdn.example/backgrounds/buildings/buildings28.jpg",
            "https://cdn.example/backgrounds/buildings/buildings29.jpg",
            "https://cdn.example/backgrounds/buildings/buildings30.jpg"
    };
    /**
     * Remote christmas backgrounds six to thirty from the backgrounds path, continuing
     * christmasThumbnails. Index r gives christmas(r+6).jpg; for example, r = 18 is
     * christmas24.jpg.
     */
    public static final String[] christmasUrls = {
            "https://cdn.example/backgrounds/christmas/christmas6.jpg",
            "https://cdn.example/backgrounds/christmas/christmas7.jpg",
            "https://cdn.example/backgrounds/christmas/christmas8.jpg",
            "https://cdn.example/backgrounds/christmas/christmas9.jpg",
            "https://cdn.example/backgrounds/christmas/christmas10.jpg",
            "https://cdn.example/backgrounds/christmas/christmas11.jpg",
            "https://cdn.example/backgrounds/christmas/christmas12.jpg",
            "https://cdn.example/backgrounds/christmas/christmas13.jpg",
            "https://cdn.example/backgrounds/christmas/christmas14.jpg",
            "https://cdn.example/backgrounds/christmas/christmas15.jpg",
            "https://cdn.example/backgrounds/christmas/christmas16.jpg",
            "https://cdn.example/backgrounds/christmas/christmas17.jpg",
            "https://cdn.example/backgrounds/christmas/christmas18.jpg",
            "https://cdn.example/backgrounds/christmas/christmas19.jpg",
            "https://cdn.example/backgrounds/christmas/christmas20.jpg",
            "https://cdn.example/backgrounds/christmas/christmas21.jpg",
            "https://cdn.example/backgrounds/christmas/christmas22.jpg",
            "https://cdn.example/backgrounds/christmas/christmas23.jpg",
            "https://cdn.example/backgrounds/christmas/christmas24.jpg",
            "https://cdn.example/backgrounds/christmas/christmas25.jpg",
            "https://cdn.example/backgrounds/christmas/christmas26.jpg",
            "https://cdn.example/backgrounds/christmas/christmas27.jpg",
            "https://cdn.example/backgrounds/christmas/christmas28.jpg",
            "https://cdn.example/backgrounds/christmas/christmas29.jpg",
            "https://cdn.example/backgrounds/christmas/christmas30.jpg"
    };
    /**
     * Remote flowers backgrounds six to thirty. Index r gives flowers(r+6).jpg, following the
     * bundled flowers1 to flowers5 in flowersIcons, for thirty flowers backgrounds in total.
     */
    public static final String[] flowersUrls = {
            "https://cdn.example/backgrounds/flowers/flowers6.jpg",
            "https://cdn.example/backgrounds/flowers/flowers7.jpg",
            "https://cdn.example/backgrounds/flowers/flowers8.jpg",
            "https://cdn.example/backgrounds/flowers/flowers9.jpg",
            "https://cdn.example/backgrounds/flowers/flowers10.jpg",
            "https://cdn.example/backgrounds/flowers/flowers11.jpg",
            "https://cdn.example/backgrounds/flowers/flowers12.jpg",
            "https://cdn.example/backgrounds/flowers/flowers13.jpg",
            "https://cdn.example/backgrounds/flowers/flowers14.jpg",
            "https://cdn.example/backgrounds/flowers/flowers15.jpg",
            "https://cdn.example/backgrounds/flowers/flowers16.jpg",
            "https://cdn.example/backgrounds/flowers/flowers17.jpg",
            "https://cdn.example/backgrounds/flowers/flowers18.jpg",
            "https://cdn.example/backgrounds/flowers/flowers19.jpg",
            "https://cdn.example/backgrounds/flowers/flowers20.jpg",
            "https://cdn.example/backgrounds/flowers/flowers21.jpg",
            "https://cdn.example/backgrounds/flowers/flowers22.jpg",
            "https://cdn.example/backgrounds/flowers/flowers23.jpg",
            "https://cdn.example/backgrounds/flowers/flowers24.jpg",
            "https://cdn.example/backgrounds/flowers/flowers25.jpg",
            "https://cdn.example/backgrounds/flowers/flowers26.jpg",
            "https://cdn.example/backgrounds/flowers/flowers27.jpg",
            "https://cdn.example/backgrounds/flowers/flowers28.jpg",
            "https://cdn.example/backgrounds/flowers/flowers29.jpg",
            "https://cdn.example/backgrounds/flowers/flowers30.jpg"
    };
    /**
     * Remote galaxy backgrounds six to thirty in JPEG, indexed so that galaxyUrls[0] is
     * galaxy6.jpg and galaxyUrls[24] is galaxy30.jpg. Bundled galaxy1 to galaxy5 are in
     * galaxyIcons.
     */
    public static final String[] galaxyUrls = {
            "https://cdn.example/backgrounds/galaxy/galaxy6.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy7.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy8.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy9.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy10.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy11.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy12.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy13.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy14.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy15.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy16.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy17.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy18.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy19.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy20.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy21.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy22.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy23.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy24.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy25.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy26.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy27.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy28.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy29.jpg",
            "https://cdn.example/backgrounds/galaxy/galaxy30.jpg"
    };
    /**
     * Remote glitter backgrounds six to thirty. Index r gives glitter(r+6).jpg, so r = 4 is
     * glitter10.jpg; the first five glitter images come from glitterIcons without a download.
     */
    public static final String[] glitterUrls = {
            "https://cdn.example/backgrounds/glitter/glitter6.jpg",
            "https://cdn.example/backgrounds/glitter/glitter7.jpg",
            "https://cdn.example/backgrounds/glitter/glitter8.jpg",
            "https://cdn.example/backgrounds/glitter/glitter9.jpg",
            "https://cdn.example/backgrounds/glitter/glitter10.jpg",
            "https://cdn.example/backgrounds/glitter/glitter11.jpg",
            "https://cdn.example/backgrounds/glitter/glitter12.jpg",
            "https://cdn.example/backgrounds/glitter/glitter13.jpg",
            "https://cdn.example/backgrounds/glitter/glitter14.jpg",
            "https://cdn.example/backgrounds/glitter/glitter15.jpg",
            "https://cdn.example/backgrounds/glitter/glitter16.jpg",
            "https://cdn.example/backgrounds/glitter/glitter17.jpg",
            "https://cdn.example/backgrounds/glitter/glitter18.jpg",
            "https://cdn.example/backgrounds/glitter/glitter19.jpg",
            "https://cdn.example/backgrounds/glitter/glitter20.jpg",
            "https://cdn.example/backgrounds/glitter/glitter21.jpg",
            "https://cdn.example/backgrounds/glitter/glitter22.jpg",
            "https://cdn.example/backgrounds/glitter/glitter23.jpg",
            "https://cdn.example/backgrounds/glitter/glitter24.jpg",
            "https://cdn.example/backgrounds/glitter/glitter25.jpg",
            "https://cdn.example/backgrounds/glitter/glitter26.jpg",
            "https://cdn.example/backgrounds/glitter/glitter27.jpg",
            "https://cdn.example/backgrounds/glitter/glitter28.jpg",
            "https://cdn.example/backgrounds/glitter/glitter29.jpg",
            "https://cdn.example/backgrounds/glitter/glitter30.jpg"
    };
    /**
     * Remote holi backgrounds six to thirty in JPEG, continuing holiIcons. Index r maps to
     * holi(r+6).jpg; combined item 21 is holiUrls[15].
     */
    public static final String[] holiUrls = {
            "https://cdn.example/backgrounds/holi/holi6.jpg",
            "https://cdn.example/backgrounds/holi/holi7.jpg",
            "https://cdn.example/backgrounds/holi/holi8.jpg",
            "https://cdn.example/backgrounds/holi/holi9.jpg",
            "https://cdn.example/backgrounds/holi/holi10.jpg",
            "https://cdn.example/backgrounds/holi/holi11.jpg",
            "https://cdn.example/backgrounds/holi/holi12.jpg",
            "https://cdn.example/backgrounds/holi/holi13.jpg",
            "https://cdn.example/backgrounds/holi/holi14.jpg",
            "https://cdn.example/backgrounds/holi/holi15.jpg",
            "https://cdn.example/backgrounds/holi/holi16.jpg",
            "https://cdn.example/backgrounds/holi/holi17.jpg",
            "https://cdn.example/backgrounds/holi/holi18.jpg",
            "https://cdn.example/backgrounds/holi/holi19.jpg",
            "https://cdn.example/backgrounds/holi/holi20.jpg",
            "https://cdn.example/backgrounds/holi/holi21.jpg",
            "https://cdn.example/backgrounds/holi/holi22.jpg",
            "https://cdn.example/backgrounds/holi/holi23.jpg",
            "https://cdn.example/backgrounds/holi/holi24.jpg",
            "https://cdn.example/backgrounds/holi/holi25.jpg",
            "https://cdn.example/backgrounds/holi/holi26.jpg",
            "https://cdn.example/backgrounds/holi/holi27.jpg",
            "https://cdn.example/backgrounds/holi/holi28.jpg",
            "https://cdn.example/backgrounds/holi/holi29.jpg",
            "https://cdn.example/backgrounds/holi/holi30.jpg"
    };
    /**
     * Remote love backgrounds six to thirty under the backgrounds path, continuing loveThumbnails
     * rather than the love frame tables. Index r gives love(r+6).jpg, with no bg or fg suffix,
     * which marks it apart from loveBgUrls.
     */
    public static final String[] loveUrls = {
            "https://cdn.example/backgrounds/love/love6.jpg",
            "https://cdn.example/backgrounds/love/love7.jpg",
            "https://cdn.example/backgrounds/love/love8.jpg",
            "https://cdn.example/backgrounds/love/love9.jpg",
            "https://cdn.example/backgrounds/love/love10.jpg",
            "https://cdn.example/backgrounds/love/love11.jpg",
            "https://cdn.example/backgrounds/love/love12.jpg",
            "https://cdn.example/backgrounds/love/love13.jpg",
            "https://cdn.example/backgrounds/love/love14.jpg",
            "https://cdn.example/backgrounds/love/love15.jpg",
            "https://cdn.example/backgrounds/love/love16.jpg",
            "https://cdn.example/backgrounds/love/love17.jpg",
            "https://cdn.example/backgrounds/love/love18.jpg",
            "https://cdn.example/backgrounds/love/love19.jpg",
            "https://cdn.example/backgrounds/love/love20.jpg",
            "https://cdn.example/backgrounds/love/love21.jpg",
            "https://cdn.example/backgrounds/love/love22.jpg",
            "https://cdn.example/backgrounds/love/love23.jpg",
            "https://cdn.example/backgrounds/love/love24.jpg",
            "https://cdn.example/backgrounds/love/love25.jpg",
            "https://cdn.example/backgrounds/love/love26.jpg",
            "https://cdn.example/backgrounds/love/love27.jpg",
            "https://cdn.example/backgrounds/love/love28.jpg",
            "https://cdn.example/backgrounds/love/love29.jpg",
            "https://cdn.example/backgrounds/love/love30.jpg"
    };
    /**
     * Remote moto backgrounds six to thirty. Index r maps to moto(r+6).jpg, following moto1 to
     * moto5 in motoIcons; r = 11 is moto17.jpg.
     */
    public static final String[] motoUrls = {
            "https://cdn.example/backgrounds/moto/moto6.jpg",
            "https://cdn.example/backgrounds/moto/moto7.jpg",
            "https://cdn.example/backgrounds/moto/moto8.jpg",
            "https://cdn.example/backgrounds/moto/moto9.jpg",
            "https://cdn.example/backgrounds/moto/moto10.jpg",
            "https://cdn.example/backgrounds/moto/moto11.jpg",
            "https://cdn.example/backgrounds/moto/moto12.jpg",
            "https://cdn.example/backgrounds/moto/moto13.jpg",
            "https://cdn.example/backgrounds/moto/moto14.jpg",
            "https://cdn.example/backgrounds/moto/moto15.jpg",
            "https://cdn.example/backgrounds/moto/moto16.jpg",
            "https://cdn.example/backgrounds/moto/moto17.jpg",
            "https://cdn.example/backgrounds/moto/moto18.jpg",
            "https://cdn.example/backgrounds/moto/moto19.jpg",
            "https://cdn.example/backgrounds/moto/moto20.jpg",
            "https://cdn.example/backgrounds/moto/moto21.jpg",
            "https://cdn.example/backgrounds/moto/moto22.jpg",
            "https://cdn.example/backgrounds/moto/moto23.jpg",
            "https://cdn.example/backgrounds/moto/moto24.jpg",
            "https://cdn.example/backgrounds/moto/moto25.jpg",
            "https://cdn.example/backgrounds/moto/moto26.jpg",
            "https://cdn.example/backgrounds/moto/moto27.jpg",
            "https://cdn.example/backgrounds/moto/moto28.jpg",
            "https://cdn.example/backgrounds/moto/moto29.jpg",
            "https://cdn.example/backgrounds/moto/moto30.jpg"
    };
    /**
     * Remote nature backgrounds six to thirty in JPEG. Index r gives nature(r+6).jpg, so the
     * twenty-five entries here plus the five in natureIcons make thirty nature backgrounds.
     */
    public static final String[] natureUrls = {
            "https://cdn.example/backgrounds/nature/nature6.jpg",
            "https://cdn.example/backgrounds/nature/nature7.jpg",
            "https://cdn.example/backgrounds/nature/nature8.jpg",
            "https://cdn.example/backgrounds/nature/nature9.jpg",
            "https://cdn.example/backgrounds/nature/nature10.jpg",
            "https://cdn.example/backgrounds/nature/nature11.jpg",
            "https://cdn.example/backgrounds/nature/nature12.jpg",
            "https://cdn.example/backgrounds/nature/nature13.jpg",
            "https://cdn.example/backgrounds/nature/nature14.jpg",
            "https://cdn.example/backgrounds/nature/nature15.jpg",
            "https://cdn.example/backgrounds/nature/nature16.jpg",
            "https://cdn.example/backgrounds/nature/nature17.jpg",
            "https://cdn.example/backgrounds/nature/nature18.jpg",
            "https://cdn.example/backgrounds/nature/nature19.jpg",
            "https://cdn.example/backgrounds/nature/nature20.jpg",
            "https://cdn.example/backgrounds/nature/nature21.jpg",
            "https://cdn.example/backgrounds/nature/nature22.jpg",
            "https://cdn.example/backgrounds/nature/nature23.jpg",
            "https://cdn.example/backgrounds/nature/nature24.jpg",
            "https://cdn.example/backgrounds/nature/nature25.jpg",
            "https://cdn.example/backgrounds/nature/nature26.jpg",
            "https://cdn.example/backgrounds/nature/nature27.jpg",
            "https://cdn.example/backgrounds/nature/nature28.jpg",
            "https://cdn.example/backgrounds/nature/nature29.jpg",
            "https://cdn.example/backgrounds/nature/nature30.jpg"
    };
    /**
     * Remote neon backgrounds six to thirty, continuing neonIcons. Index r maps to neon(r+6).jpg;
     * for example, r = 20 is neon26.jpg.
     */
    public static final String[] neonUrls = {
            "https://cdn.example/backgrounds/neon/neon6.jpg",
            "https://cdn.example/backgrounds/neon/neon7.jpg",
            "https://cdn.example/backgrounds/neon/neon8.jpg",
            "https://cdn.example/backgrounds/neon/neon9.jpg",
            "https://cdn.example/backgrounds/neon/neon10.jpg",
            "https://cdn.example/backgrounds/neon/neon11.jpg",
            "https://cdn.example/backgrounds/neon/neon12.jpg",
            "https://cdn.example/backgrounds/neon/neon13.jpg",
            "https://cdn.example/backgrounds/neon/neon14.jpg",
            "https://cdn.example/backgrounds/neon/neon15.jpg",
            "https://cdn.example/backgrounds/neon/neon16.jpg",
            "https://cdn.example/backgrounds/neon/neon17.jpg",
            "https://cdn.example/backgrounds/neon/neon18.jpg",
            "https://cdn.example/backgrounds/neon/neon19.jpg",
            "https://cdn.example/backgrounds/neon/neon20.jpg",
            "https://cdn.example/backgrounds/neon/neon21.jpg",
            "https://cdn.example/backgrounds/neon/neon22.jpg",
            "https://cdn.example/backgrounds/neon/neon23.jpg",
            "https://cdn.example/backgrounds/neon/neon24.jpg",
            "https://cdn.example/backgrounds/neon/neon25.jpg",
            "https://cdn.example/backgrounds/neon/neon26.jpg",
            "https://cdn.example/backgrounds/neon/neon27.jpg",
            "https://cdn.example/backgrounds/neon/neon28.jpg",
            "https://cdn.example/backgrounds/neon/neon29.jpg",
            "https://cdn.example/backgrounds/neon/neon30.jpg"
    };
    /**
     * Remote spring backgrounds six to thirty in JPEG, indexed from spring6 at position 0.
     * springIcons holds spring1 to spring5, so combined item n above five reads springUrls[n-6].
     */
    public static final String[] springUrls = {
            "https://cdn.example/backgrounds/spring/spring6.jpg",
            "https://cdn.example/backgrounds/spring/spring7.jpg",
            "https://cdn.example/backgrounds/spring/spring8.jpg",
            "https://cdn.example/backgrounds/spring/spring9.jpg",
            "https://cdn.example/backgrounds/spring/spring10.jpg",
            "https://cdn.example/backgrounds/spring/spring11.jpg",
            "https://cdn.example/backgrounds/spring/spring12.jpg",
            "https://cdn.example/backgrounds/spring/spring13.jpg",
            "https://cdn.example/backgrounds/spring/spring14.jpg",
            "https://cdn.example/backgrounds/spring/spring15.jpg",
            "https://cdn.example/backgrounds/spring/spring16.jpg",
            "https://cdn.example/backgrounds/spring/spring17.jpg",
            "https://cdn.example/backgrounds/spring/spring18.jpg",
            "https://cdn.example/backgrounds/spring/spring19.jpg",
            "https://cdn.example/backgrounds/spring/spring20.jpg",
            "https://cdn.example/backgrounds/spring/spring21.jpg",
            "https://cdn.example/backgrounds/spring/spring22.jpg",
            "https://cdn.example/backgrounds/spring/spring23.jpg",
            "https://cdn.example/backgrounds/spring/spring24.jpg",
            "https://cdn.example/backgrounds/spring/spring25.jpg",
            "https://cdn.example/backgrounds/spring/spring26.jpg",
            "https://cdn.example/backgrounds/spring/spring27.jpg",
            "https://cdn.example/backgrounds/spring/spring28.jpg",
            "https://cdn.example/backgrounds/spring/spring29.jpg",
            "https://cdn.example/backgrounds/spring/spring30.jpg"
    };
    /**
     * Remote wall backgrounds six to thirty. The directory segment is walls while each file is
     * named wall(r+6).jpg, matching the wall prefix of the bundled wallIcons; r = 0 is wall6.jpg.
     */
    public static final String[] wallUrls = {
            "https://cdn.example/backgrounds/walls/wall6.jpg",
            "https://cdn.example/backgrounds/walls/wall7.jpg",
            "https://cdn.example/backgrounds/walls/wall8.jpg",
            "https://cdn.example/backgrounds/walls/wall9.jpg",
            "https://cdn.example/backgrounds/walls/wall10.jpg",
            "https://cdn.example/backgrounds/walls/wall11.jpg",
            "https://cdn.example/backgrounds/walls/wall12.jpg",
            "https://cdn.example/backgrounds/walls/wall13.jpg",
            "https://cdn.example/backgrounds/walls/wall14.jpg",
            "https://cdn.example/backgrounds/walls/wall15.jpg",
            "https://cdn.example/backgrounds/walls/wall16.jpg",
            "https://cdn.example/backgrounds/walls/wall17.jpg",
            "https://cdn.example/backgrounds/walls/wall18.jpg",
            "https://cdn.example/backgrounds/walls/wall19.jpg",
            "https://cdn.example/backgrounds/walls/wall20.jpg",
            "https://cdn.example/backgrounds/walls/wall21.jpg",
            "https://cdn.example/backgrounds/walls/wall22.jpg",
            "https://cdn.example/backgrounds/walls/wall23.jpg",
            "https://cdn.example/backgrounds/walls/wall24.jpg",
            "https://cdn.example/backgrounds/walls/wall25.jpg",
            "https://cdn.example/backgrounds/walls/wall26.jpg",
            "https://cdn.example/backgrounds/walls/wall27.jpg",
            "https://cdn.example/backgrounds/walls/wall28.jpg",
            "https://cdn.example/backgrounds/walls/wall29.jpg",
            "https://cdn.example/backgrounds/walls/wall30.jpg"
    };
    /**
     * Remote wonders backgrounds six to thirty in JPEG. Index r gives wonders(r+6).jpg, continuing
     * wonders1 to wonders5 from wondersIcons; the last entry, r = 24, is wonders30.jpg.
     */
    public static final String[] wondersUrls = {
            "https://cdn.example/backgrounds/wonders/wonders6.jpg",
            "https://cdn.example/backgrounds/wonders/wonders7.jpg",
            "https://cdn.example/backgrounds/wonders/wonders8.jpg",
            "https://cdn.example/backgrounds/wonders/wonders9.jpg",
            "https://cdn.example/backgrounds/wonders/wonders10.jpg",
            "https://cdn.example/backgrounds/wonders/wonders11.jpg",
            "https://cdn.example/backgrounds/wonders/wonders12.jpg",
            "https://cdn.example/backgrounds/wonders/wonders13.jpg",
            "https://cdn.example/backgrounds/wonders/wonders14.jpg",
            "https://cdn.example/backgrounds/wonders/wonders15.jpg",
            "https://cdn.example/backgrounds/wonders/wonders16.jpg",
            "https://cdn.example/backgrounds/wonders/wonders17.jpg",
            "https://cdn.example/backgrounds/wonders/wonders18.jpg",
            "https://cdn.example/backgrounds/wonders/wonders19.jpg",
            "https://cdn.example/backgrounds/wonders/wonders20.jpg",
            "https://cdn.example/backgrounds/wonders/wonders21.jpg",
            "https://cdn.example/backgrounds/wonders/wonders22.jpg",
            "https://cdn.example/backgrounds/wonders/wonders23.jpg",
            "https://cdn.example/backgrounds/wonders/wonders24.jpg",
            "https://cdn.example/backgrounds/wonders/wonders25.jpg",
            "https://cdn.example/backgrounds/wonders/wonders26.jpg",
            "https://cdn.example/backgrounds/wonders/wonders27.jpg",
            "https://cdn.example/backgrounds/wonders/wonders28.jpg",
            "https://cdn.example/backgrounds/wonders/wonders29.jpg",
            "https://cdn.example/backgrounds/wonders/wonders30.jpg"
    };
    /**
     * Remote zoo backgrounds six to thirty, the last of the sixteen remote background arrays.
     * Index r maps to zoo(r+6).jpg, continuing zooIcons; combined item 6 is zooUrls[0].
     */
    public static final String[] zooUrls = {
            "https://cdn.example/backgrounds/zoo/zoo6.jpg",
            "https://cdn.example/backgrounds/zoo/zoo7.jpg",
            "https://cdn.example/backgrounds/zoo/zoo8.jpg",
            "https://cdn.example/backgrounds/zoo/zoo9.jpg",
            "https://cdn.example/backgrounds/zoo/zoo10.jpg",
            "https://cdn.example/backgrounds/zoo/zoo11.jpg",
            "https://cdn.example/backgrounds/zoo/zoo12.jpg",
            "https://cdn.example/backgrounds/zoo/zoo13.jpg",
            "https://cdn.example/backgrounds/zoo/zoo14.jpg",
            "https://cdn.example/backgrounds/zoo/zoo15.jpg",
            "https://cdn.example/backgrounds/zoo/zoo16.jpg",
            "https://cdn.example/backgrounds/zoo/zoo17.jpg",
            "https://cdn.example/backgrounds/zoo/zoo18.jpg",
            "https://cdn.example/backgrounds/zoo/zoo19.jpg",
            "https://cdn.example/backgrounds/zoo/zoo20.jpg",
            "https://cdn.example/backgrounds/zoo/zoo21.jpg",
            "https://cdn.example/backgrounds/zoo/zoo22.jpg",
            "https://cdn.example/backgrounds/zoo/zoo23.jpg",
            "https://cdn.example/backgrounds/zoo/zoo24.jpg",
            "https://cdn.example/backgrounds/zoo/zoo25.jpg",
            "https://cdn.example/backgrounds/zoo/zoo26.jpg",
            "https://cdn.example/backgrounds/zoo/zoo27.jpg",
            "https://cdn.example/backgrounds/zoo/zoo28.jpg",
            "https://cdn.example/backgrounds/zoo/zoo29.jpg",
            "https://cdn.example/backgrounds/zoo/zoo30.jpg"
    };

    // ══════════════════════════════════════════════════════════════
    // STICKER DRAWABLE IDs
    // ══════════════════════════════════════════════════════════════

    public static final int[] stickerIds = {
            R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4,
            R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8,
            R.drawable.sticker_9, R.drawable.sticker_10, R.drawable.sticker_11, R.drawable.sticker_12,
            R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15, R.drawable.sticker_16,
            R.drawable.sticker_17, R.drawable.sticker_18, R.drawable.sticker_19, R.drawable.sticker_20,
            R.drawable.sticker_21, R.drawable.sticker_22, R.drawable.sticker_23, R.drawable.sticker_24,
            R.drawable.sticker_25, R.drawable.sticker_26, R.drawable.sticker_27, R.drawable.sticker_28,
            R.drawable.sticker_29, R.drawable.sticker_30, R.drawable.sticker_31, R.drawable.sticker_32,
            R.drawable.sticker_33, R.drawable.sticker_34, R.drawable.sticker_35, R.drawable.sticker_36,
            R.drawable.sticker_37, R.drawable.sticker_38, R.drawable.sticker_39, R.drawable.sticker_40,
            R.drawable.sticker_41, R.drawable.sticker_42, R.drawable.sticker_43, R.drawable.sticker_44,
            R.drawable.sticker_45, R.drawable.sticker_46, R.drawable.sticker_47, R.drawable.sticker_48,
            R.drawable.sticker_49, R.drawable.sticker_50, R.drawable.sticker_51, R.drawable.sticker_52,
            R.drawable.sticker_53, R.drawable.sticker_54, R.drawable.sticker_55, R.drawable.sticker_56,
            R.drawable.sticker_57, R.drawable.sticker_58, R.drawable.sticker_59, R.drawable.sticker_60
    };
}
