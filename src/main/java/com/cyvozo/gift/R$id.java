/*
 * Declares 614 named int constants on a final holder class that cannot be instantiated, so other
 * code can refer to each fixed number by name. The class has no methods, no mutable state and no
 * required call order. Each constant is a static final int with a literal initializer, so the
 * compiler copies its value into every class that reads it; a class compiled against an older
 * value keeps that old number until it is recompiled. Names mostly follow character-code order and
 * values mostly rise with them, but a few stretches break both orders.
 */
package com.cyvozo.gift;

/**
 * Being final with only a private constructor, the class can neither be subclassed nor
 * instantiated from outside, so its members are read only through the class name; R$id.center, for
 * example, yields 2131296661.
 */
public final class R$id {

    /**
     * Every constant is a compile-time constant, so each can serve as a case label in a switch.
     * Two labels in one switch must name constants with different values, or the switch does not
     * compile. Uppercase initials sort before all lowercase ones by character code, which is why
     * this run opens the class; BOTTOM_END also holds the smallest value here, 2131296257.
     */
    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    /**
     * Values are not contiguous: Backward is 2131296259 but the next declared, FixedBehind, is
     * 2131296267. That leaves 2131296260 through 2131296266 undefined in this class, so a
     * neighbour's value can never be assumed to be one more or one less.
     */
    public static final int Backward = 2131296259;

    public static final int FixedBehind = 2131296267;

    public static final int FixedFront = 2131296268;

    public static final int Forward = 2131296269;

    public static final int MatchLayout = 2131296278;

    /**
     * Scale (2131296284) and the lowercase scale declared much later (2131298181) are separate
     * constants with different values, because Java names are case-sensitive. Typing the wrong
     * capital still compiles and quietly selects the other number.
     */
    public static final int Scale = 2131296284;

    public static final int TOP_END = 2131296285;

    public static final int TOP_START = 2131296286;

    public static final int Translate = 2131296287;

    /**
     * The clickable-span constant takes 2131296289, just ahead of the 32 numbered custom actions,
     * which fill 2131296290 through 2131296321 without a gap.
     */
    public static final int accessibility_action_clickable_span = 2131296289;

    /**
     * The custom actions (suffixes 0 to 31) are numbered in the string order of their names, not
     * in the numeric order of the suffix. After _1 (2131296291) comes _10 (2131296292), and _19
     * ends at 2131296301 before _2 takes 2131296302. As a result, custom_action_0 + n equals
     * custom_action_n only for n = 0 and 1. For n = 2 the sum is 2131296292, which is
     * custom_action_10. Map a suffix to its constant by name, for example through an explicit
     * array, never by arithmetic.
     */
    public static final int accessibility_custom_action_0 = 2131296290;

    public static final int accessibility_custom_action_1 = 2131296291;

    public static final int accessibility_custom_action_10 = 2131296292;

    public static final int accessibility_custom_action_11 = 2131296293;

    public static final int accessibility_custom_action_12 = 2131296294;

    public static final int accessibility_custom_action_13 = 2131296295;

    public static final int accessibility_custom_action_14 = 2131296296;

    public static final int accessibility_custom_action_15 = 2131296297;

    public static final int accessibility_custom_action_16 = 2131296298;

    public static final int accessibility_custom_action_17 = 2131296299;

    public static final int accessibility_custom_action_18 = 2131296300;

    public static final int accessibility_custom_action_19 = 2131296301;

    /**
     * The jump shows here: custom_action_2 is eleven above custom_action_1, because the ten
     * two-digit names _10 through _19 sort between them and take 2131296292 to 2131296301.
     */
    public static final int accessibility_custom_action_2 = 2131296302;

    public static final int accessibility_custom_action_20 = 2131296303;

    public static final int accessibility_custom_action_21 = 2131296304;

    public static final int accessibility_custom_action_22 = 2131296305;

    public static final int accessibility_custom_action_23 = 2131296306;

    public static final int accessibility_custom_action_24 = 2131296307;

    public static final int accessibility_custom_action_25 = 2131296308;

    public static final int accessibility_custom_action_26 = 2131296309;

    public static final int accessibility_custom_action_27 = 2131296310;

    public static final int accessibility_custom_action_28 = 2131296311;

    public static final int accessibility_custom_action_29 = 2131296312;

    public static final int accessibility_custom_action_3 = 2131296313;

    public static final int accessibility_custom_action_30 = 2131296314;

    public static final int accessibility_custom_action_31 = 2131296315;

    public static final int accessibility_custom_action_4 = 2131296316;

    public static final int accessibility_custom_action_5 = 2131296317;

    public static final int accessibility_custom_action_6 = 2131296318;

    public static final int accessibility_custom_action_7 = 2131296319;

    public static final int accessibility_custom_action_8 = 2131296320;

    public static final int accessibility_custom_action_9 = 2131296321;

    /**
     * action0 (2131296324) sorts before action_bar because the digit 0 has a lower character code
     * than the underscore. The values 2131296322, 2131296323 and 2131296325 are not defined here.
     */
    public static final int action0 = 2131296324;

    public static final int action_bar = 2131296326;

    public static final int action_bar_activity_content = 2131296327;

    public static final int action_bar_container = 2131296328;

    public static final int action_bar_root = 2131296329;

    public static final int action_bar_spinner = 2131296330;

    public static final int action_bar_subtitle = 2131296331;

    public static final int action_bar_title = 2131296332;

    public static final int action_button = 2131296333;

    public static final int action_container = 2131296335;

    public static final int action_context_bar = 2131296336;

    public static final int action_divider = 2131296337;

    public static final int action_image = 2131296338;

    public static final int action_menu_divider = 2131296339;

    public static final int action_menu_presenter = 2131296340;

    /**
     * A name that extends another sorts directly after it, so action_mode_bar_stub is exactly one
     * above action_mode_bar, and the three action_mode_ constants run from 2131296341 to
     * 2131296343.
     */
    public static final int action_mode_bar = 2131296341;

    public static final int action_mode_bar_stub = 2131296342;

    public static final int action_mode_close_button = 2131296343;

    public static final int action_text = 2131296345;

    public static final int actions = 2131296348;

    public static final int activity_chooser_view_content = 2131296349;

    public static final int activity_fragment_container = 2131296350;

    public static final int add = 2131296351;

    public static final int afterRelease = 2131296352;

    public static final int alertTitle = 2131296361;

    public static final int all = 2131296362;

    public static final int always = 2131296364;

    public static final int arc = 2131296378;

    public static final int async = 2131296379;

    public static final int auto = 2131296387;

    public static final int baseline = 2131296414;

    public static final int beginning = 2131296415;

    public static final int bevel = 2131296416;

    public static final int blocking = 2131296429;

    public static final int bold = 2131296431;

    public static final int bold_italic = 2131296432;

    public static final int bottom = 2131296436;

    /**
     * The btn_ names start at 2131296503, a jump of 67 from bottom (2131296436), so even adjacent
     * declarations can be far apart in value.
     */
    public static final int btn_cancel = 2131296503;

    public static final int btn_charge = 2131296505;

    public static final int btn_confirm = 2131296508;

    public static final int btn_dialog_left = 2131296510;

    public static final int btn_dialog_right = 2131296511;

    public static final int btn_excharge = 2131296516;

    public static final int btn_gift_send = 2131296522;

    public static final int buffer = 2131296604;

    public static final int butt = 2131296607;

    public static final int button1 = 2131296608;

    public static final int button2 = 2131296609;

    public static final int buttonPanel = 2131296610;

    public static final int button_divider = 2131296611;

    /**
     * bw_beauty_radio_0 through _4 are consecutive, 2131296617 to 2131296621. Because every suffix
     * here is a single digit, string order equals numeric order, so bw_beauty_radio_0 + n gives
     * bw_beauty_radio_n for n from 0 to 4. That relation holds only while all suffixes stay one
     * digit, as the accessibility actions above show. bw_beauty_radio_group follows at 2131296622.
     */
    public static final int bw_beauty_radio_0 = 2131296617;

    public static final int bw_beauty_radio_1 = 2131296618;

    public static final int bw_beauty_radio_2 = 2131296619;

    public static final int bw_beauty_radio_3 = 2131296620;

    public static final int bw_beauty_radio_4 = 2131296621;

    public static final int bw_beauty_radio_group = 2131296622;

    public static final int bw_beauty_seek_container_1 = 2131296623;

    public static final int bw_beauty_seek_container_2 = 2131296624;

    /**
     * The four seekbar constants take 2131296625 to 2131296628 in alphabetical order of their
     * suffix, directly after the two seek containers at 2131296623 and 2131296624. Their order
     * therefore reflects spelling only.
     */
    public static final int bw_beauty_seekbar_eye = 2131296625;

    public static final int bw_beauty_seekbar_face = 2131296626;

    public static final int bw_beauty_seekbar_skin = 2131296627;

    public static final int bw_beauty_seekbar_white = 2131296628;

    public static final int bw_filter_load_container = 2131296629;

    public static final int bw_filter_loading_view = 2131296630;

    public static final int bw_filter_recycler_view = 2131296631;

    public static final int bw_filter_root = 2131296632;

    public static final int bw_filter_seekbar = 2131296633;

    public static final int bw_filter_seekbar_indicator = 2131296634;

    public static final int bw_item_icon = 2131296635;

    public static final int bw_item_name = 2131296636;

    public static final int bw_item_number = 2131296637;

    public static final int campaign_text_first = 2131296642;

    public static final int campaign_text_second = 2131296643;

    public static final int campaign_user_head = 2131296644;

    public static final int cancel_action = 2131296646;

    public static final int cancel_button = 2131296649;

    /**
     * cb_1 to cb_5 are 2131296656 to 2131296660, so for n from 1 to 5 cb_n equals 2131296655 + n;
     * for example, cb_3 = 2131296655 + 3 = 2131296658. center follows directly at 2131296661.
     */
    public static final int cb_1 = 2131296656;

    public static final int cb_2 = 2131296657;

    public static final int cb_3 = 2131296658;

    public static final int cb_4 = 2131296659;

    public static final int cb_5 = 2131296660;

    public static final int center = 2131296661;

    public static final int centerCrop = 2131296662;

    public static final int centerInside = 2131296665;

    public static final int charCounter = 2131296681;

    public static final int charge_text = 2131296685;

    public static final int checkbox = 2131296700;

    public static final int checkbox_layout = 2131296701;

    public static final int checked = 2131296702;

    /**
     * The bare name chip (2131296703) sorts ahead of its suffixed forms, so chip1 to chip3 follow
     * at +1, +2 and +3, and chip_group comes next at 2131296707.
     */
    public static final int chip = 2131296703;

    public static final int chip1 = 2131296704;

    public static final int chip2 = 2131296705;

    public static final int chip3 = 2131296706;

    public static final int chip_group = 2131296707;

    public static final int chronometer = 2131296710;

    /**
     * clLeft (2131296720) and clRight (2131296727) precede clear_text because the uppercase L and
     * R have lower character codes than the lowercase e.
     */
    public static final int clLeft = 2131296720;

    public static final int clRight = 2131296727;

    public static final int clear_text = 2131296734;

    public static final int collapseActionView = 2131296742;

    public static final int column = 2131296743;

    public static final int column_reverse = 2131296744;

    public static final int confirm_button = 2131296748;

    public static final int container = 2131296752;

    public static final int container_spine_hint = 2131296755;

    public static final int content = 2131296756;

    public static final int contentPanel = 2131296759;

    public static final int continue_info_background = 2131296764;

    public static final int continue_num = 2131296765;

    public static final int coordinator = 2131296766;

    public static final int cpbProgressGift = 2131296770;

    public static final int custom = 2131296774;

    public static final int customContentPanel = 2131296775;

    public static final int customPanel = 2131296776;

    public static final int cut = 2131296779;

    public static final int date_picker_actions = 2131296780;

    public static final int decor_content_parent = 2131296788;

    public static final int default_activity_button = 2131296789;

    public static final int design_bottom_sheet = 2131296793;

    public static final int design_menu_item_action_area = 2131296794;

    public static final int design_menu_item_action_area_stub = 2131296795;

    public static final int design_menu_item_text = 2131296796;

    public static final int design_navigation_view = 2131296797;

    public static final int determinate = 2131296798;

    public static final int dialog_button = 2131296801;

    public static final int disableHome = 2131296813;

    public static final int dropdown_menu = 2131296828;

    public static final int edit_query = 2131296838;

    public static final int end = 2131296865;

    public static final int end_padder = 2131296866;

    /**
     * The eight enter_room_ constants run unbroken from 2131296869 to 2131296876.
     * enter_room_bg_svga_vehicle is one above enter_room_bg_svga because its name extends that
     * one.
     */
    public static final int enter_room_bg_svga = 2131296869;

    public static final int enter_room_bg_svga_vehicle = 2131296870;

    public static final int enter_room_content = 2131296871;

    public static final int enter_room_iconcontainer = 2131296872;

    public static final int enter_room_nick = 2131296873;

    public static final int enter_room_scroll = 2131296874;

    public static final int enter_room_scroll_again = 2131296875;

    public static final int enter_room_txt = 2131296876;

    public static final int expand_activities_button = 2131296890;

    public static final int expanded_menu = 2131296891;

    public static final int fade = 2131296895;

    public static final int fill = 2131296906;

    public static final int filled = 2131296910;

    public static final int first_charge_icon = 2131296913;

    /**
     * fitBottomStart, fitCenter, fitEnd and fitStart take 2131296917 to 2131296920. fitXY then
     * skips to 2131296922, so 2131296921 is not defined here.
     */
    public static final int fitBottomStart = 2131296917;

    public static final int fitCenter = 2131296918;

    public static final int fitEnd = 2131296919;

    public static final int fitStart = 2131296920;

    public static final int fitXY = 2131296922;

    public static final int fixed = 2131296923;

    public static final int fl_content = 2131296927;

    public static final int fl_progress = 2131296933;

    public static final int flex_end = 2131296934;

    public static final int flex_start = 2131296935;

    public static final int floating = 2131296936;

    public static final int focusCrop = 2131296946;

    public static final int forever = 2131296948;

    public static final int fragment_container_view_tag = 2131296952;

    public static final int gallery_indicator = 2131296963;

    public static final int ghost_view = 2131296968;

    public static final int ghost_view_holder = 2131296969;

    /**
     * gift_bag_num (2131296993) is numerically the direct successor of prinoLiaViewPager
     * (2131296992), even though that constant is declared lower down. Closeness in value and
     * closeness in the file do not go together in this stretch.
     */
    public static final int gift_bag_num = 2131296993;

    public static final int gift_btn_continue_send = 2131296994;

    public static final int gift_type_icon = 2131297038;

    public static final int gift_user_level_remind_tv = 2131297039;

    /**
     * gift_wall_exp_view_container (2131297041) and gift_wall_item_shade (2131297043) are not
     * adjacent in value. 2131297042 belongs to gift_wall_h5_banner, which is declared further
     * down.
     */
    public static final int gift_wall_exp_view_container = 2131297041;

    public static final int gift_wall_item_shade = 2131297043;

    /**
     * The gift_wall_present_, packers_present_ and score_present_ triples each hold three
     * consecutive values in the same icon_iv, llyt, title_tv order: 2131297044–46, 2131297862–64
     * and 2131298183–85. Because the triples lie far apart, code that treats them alike must name
     * each constant rather than add an offset between groups.
     */
    public static final int gift_wall_present_icon_iv = 2131297044;

    public static final int gift_wall_present_llyt = 2131297045;

    public static final int gift_wall_present_title_tv = 2131297046;

    public static final int gift_wall_slider_container_llyt = 2131297047;

    public static final int gift_wall_top_view_container = 2131297048;

    /**
     * groupExclusive (2131297064) and groupRightProgress (2131297069) are declared ahead of
     * giftBannerView, the prinoLia constants, gift_wall_h5_banner and gone, although all of those
     * have smaller values. Ascending order resumes only at group_divider (2131297072). Nothing in
     * this class reads declaration order, but a script or test that assumed sorted declarations
     * would misjudge this stretch.
     */
    public static final int groupExclusive = 2131297064;

    public static final int groupRightProgress = 2131297069;

    public static final int giftBannerView = 2131296970;

    /**
     * The fourteen prinoLia constants span 2131296978 to 2131296992, with one gap at 2131296985
     * between prinoLiaSelectNumView (2131296984) and prinoLiaSliderEmptyView (2131296986).
     */
    public static final int prinoLiaBg = 2131296978;

    public static final int prinoLiaBottomView = 2131296979;

    public static final int prinoLiaContainerView = 2131296980;

    public static final int prinoLiaContinueSendView = 2131296981;

    public static final int prinoLiaPackerContainer = 2131296982;

    public static final int prinoLiaPackerTab = 2131296983;

    public static final int prinoLiaSelectNumView = 2131296984;

    public static final int prinoLiaSliderEmptyView = 2131296986;

    public static final int prinoLiaSliderIndicator = 2131296987;

    public static final int prinoLiaSliderViewPager = 2131296988;

    public static final int prinoLiaTabShadow = 2131296989;

    public static final int prinoLiaTabsView = 2131296990;

    public static final int prinoLiaTopView = 2131296991;

    public static final int prinoLiaViewPager = 2131296992;

    /**
     * By value this constant sits between gift_wall_exp_view_container and gift_wall_item_shade,
     * which are declared above it. gone (2131297052) just below is also lower than the group
     * constants declared before it.
     */
    public static final int gift_wall_h5_banner = 2131297042;

    public static final int gone = 2131297052;

    public static final int group_divider = 2131297072;

    public static final int head_container_spine_hint = 2131297086;

    public static final int header_image = 2131297094;

    public static final int helper = 2131297096;

    public static final int helperWithError = 2131297097;

    public static final int home = 2131297103;

    public static final int homeAsUp = 2131297104;

    public static final int horizontal = 2131297122;

    public static final int hour = 2131297131;

    public static final int icon = 2131297136;

    public static final int icon_group = 2131297155;

    public static final int ifRoom = 2131297176;

    /**
     * The six ik_title_bar_ constants fill 2131297177 to 2131297182 without a gap.
     */
    public static final int ik_title_bar_close = 2131297177;

    public static final int ik_title_bar_icon_action = 2131297178;

    public static final int ik_title_bar_nav = 2131297179;

    public static final int ik_title_bar_right_container = 2131297180;

    public static final int ik_title_bar_text_action = 2131297181;

    public static final int ik_title_bar_title = 2131297182;

    public static final int image = 2131297186;

    public static final int img_balance_icon = 2131297218;

    public static final int img_continue_txt = 2131297223;

    public static final int img_creator_icon = 2131297225;

    /**
     * img_gift_update2 is one above img_gift_update, which is two above img_gift_label, so
     * 2131297240 is not defined here. img_heart_breathe likewise sits one above img_heart.
     */
    public static final int img_gift_icon = 2131297238;

    public static final int img_gift_label = 2131297239;

    public static final int img_gift_update = 2131297241;

    public static final int img_gift_update2 = 2131297242;

    public static final int img_heart = 2131297244;

    public static final int img_heart_breathe = 2131297245;

    public static final int img_nocontent = 2131297253;

    /**
     * The three img_spine_hint_ constants are consecutive (2131297262–64), and so are the three
     * immersion_ constants that follow (2131297269–71).
     */
    public static final int img_spine_hint_bg = 2131297262;

    public static final int img_spine_hint_head = 2131297263;

    public static final int img_spine_hint_head_storke = 2131297264;

    public static final int immersion_fits_layout_overlap = 2131297269;

    public static final int immersion_navigation_bar_view = 2131297270;

    public static final int immersion_status_bar_view = 2131297271;

    public static final int indeterminate = 2131297274;

    public static final int indicator_container = 2131297279;

    public static final int info = 2131297281;

    public static final int inke_number = 2131297285;

    public static final int inputHint = 2131297287;

    public static final int invisible = 2131297288;

    public static final int italic = 2131297290;

    public static final int item_image_view = 2131297302;

    public static final int item_touch_helper_previous_elevation = 2131297307;

    /**
     * Because 'B' and 'L' have lower character codes than '_', ivBaseEmpty and ivLimitBuy precede
     * every iv_ name. The same rule places tvBaseEmpty through tvProgressTipSub before
     * tv_checkbox.
     */
    public static final int ivBaseEmpty = 2131297321;

    public static final int ivLimitBuy = 2131297356;

    public static final int iv_account_type = 2131297403;

    public static final int iv_arrow = 2131297405;

    public static final int iv_back = 2131297406;

    public static final int iv_charge_arrow = 2131297412;

    public static final int iv_custom_icon = 2131297420;

    public static final int iv_dialog_close = 2131297422;

    public static final int iv_excharge_arrow = 2131297427;

    public static final int iv_spine_icon = 2131297475;

    public static final int iv_suggest_icon = 2131297480;

    public static final int iv_triangle = 2131297482;

    public static final int labeled = 2131297494;

    public static final int largeLabel = 2131297495;

    public static final int left = 2131297531;

    public static final int line1 = 2131297537;

    public static final int line3 = 2131297538;

    public static final int line_first = 2131297545;

    public static final int listMode = 2131297569;

    public static final int list_item = 2131297574;

    public static final int list_layout = 2131297575;

    public static final int listview = 2131297577;

    public static final int ll_charge = 2131297601;

    public static final int ll_content = 2131297606;

    public static final int ll_diamond = 2131297608;

    public static final int ll_gift_send = 2131297616;

    public static final int ll_gift_wall_empty = 2131297618;

    public static final int ll_num = 2131297634;

    public static final int ll_root = 2131297645;

    public static final int ll_score = 2131297646;

    public static final int ll_star = 2131297652;

    public static final int lly_label_container = 2131297661;

    public static final int lly_spine_sender = 2131297662;

    /**
     * The loading names are not consecutive: 2131297663, 2131297664, 2131297666, 2131297668,
     * 2131297669 and 2131297671, with 2131297665, 2131297667 and 2131297670 left undefined.
     */
    public static final int loadMoreProcess = 2131297663;

    public static final int loading = 2131297664;

    public static final int loading_container = 2131297666;

    public static final int loading_llay = 2131297668;

    public static final int loading_nocontent = 2131297669;

    public static final int loading_progressbar = 2131297671;

    public static final int locale = 2131297677;

    public static final int ltr = 2131297688;

    public static final int lv_enterrrom = 2131297691;

    public static final int marquee = 2131297728;

    public static final int masked = 2131297729;

    public static final int match_parent = 2131297731;

    public static final int match_view = 2131297732;

    public static final int media_actions = 2131297734;

    public static final int message = 2131297735;

    public static final int message_space_bottom = 2131297747;

    public static final int message_space_top = 2131297748;

    public static final int middle = 2131297750;

    public static final int mini = 2131297752;

    public static final int minute = 2131297753;

    public static final int miter = 2131297754;

    /**
     * The six month_ constants run from 2131297756 to 2131297761 without a gap.
     */
    public static final int month_grid = 2131297756;

    public static final int month_navigation_bar = 2131297757;

    public static final int month_navigation_fragment_toggle = 2131297758;

    public static final int month_navigation_next = 2131297759;

    public static final int month_navigation_previous = 2131297760;

    public static final int month_title = 2131297761;

    /**
     * From this constant (2131297768) to mtrl_picker_title_text (2131297788), the 21 mtrl_
     * constants fill every value. This is the longest unbroken run in the class, and multi and
     * multiply continue the count at 2131297789 and 2131297790.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297768;

    public static final int mtrl_calendar_days_of_week = 2131297769;

    public static final int mtrl_calendar_frame = 2131297770;

    public static final int mtrl_calendar_main_pane = 2131297771;

    public static final int mtrl_calendar_months = 2131297772;

    public static final int mtrl_calendar_selection_frame = 2131297773;

    public static final int mtrl_calendar_text_input_frame = 2131297774;

    public static final int mtrl_calendar_year_selector_frame = 2131297775;

    public static final int mtrl_card_checked_layer_id = 2131297776;

    public static final int mtrl_child_content_container = 2131297777;

    public static final int mtrl_internal_children_alpha_tag = 2131297778;

    public static final int mtrl_motion_snapshot_view = 2131297779;

    public static final int mtrl_picker_fullscreen = 2131297780;

    public static final int mtrl_picker_header = 2131297781;

    public static final int mtrl_picker_header_selection_text = 2131297782;

    public static final int mtrl_picker_header_title_and_selection = 2131297783;

    public static final int mtrl_picker_header_toggle = 2131297784;

    public static final int mtrl_picker_text_input_date = 2131297785;

    public static final int mtrl_picker_text_input_range_end = 2131297786;

    public static final int mtrl_picker_text_input_range_start = 2131297787;

    public static final int mtrl_picker_title_text = 2131297788;

    public static final int multi = 2131297789;

    public static final int multiply = 2131297790;

    public static final int mv_lib_pre_live_beauty_indicator = 2131297792;

    public static final int mv_lib_pre_live_beauty_viewpager = 2131297793;

    public static final int navigation_header_container = 2131297798;

    public static final int negative_button = 2131297800;

    public static final int never = 2131297805;

    public static final int none = 2131297819;

    public static final int normal = 2131297820;

    /**
     * The three notification_ constants are consecutive, 2131297831 to 2131297833.
     */
    public static final int notification_background = 2131297831;

    public static final int notification_main_column = 2131297832;

    public static final int notification_main_column_container = 2131297833;

    public static final int nowrap = 2131297838;

    public static final int off = 2131297841;

    public static final int on = 2131297842;

    public static final int outline = 2131297859;

    public static final int oval = 2131297860;

    public static final int packed = 2131297861;

    public static final int packers_present_icon_iv = 2131297862;

    public static final int packers_present_llyt = 2131297863;

    public static final int packers_present_title_tv = 2131297864;

    public static final int packers_wall_container_default_llyt = 2131297865;

    public static final int packers_wall_item_shade = 2131297866;

    public static final int pager = 2131297867;

    public static final int parallax = 2131297869;

    public static final int parent = 2131297870;

    public static final int parentPanel = 2131297871;

    public static final int parent_matrix = 2131297873;

    public static final int passwordEdit = 2131297875;

    public static final int passwordPanel = 2131297876;

    public static final int password_toggle = 2131297877;

    public static final int pbProgressGift = 2131297884;

    public static final int percent = 2131297886;

    public static final int pin = 2131297908;

    /**
     * The four pk_player_ values run from 2131297921 to 2131297924 in the order a_head, a_score,
     * b_head, b_score, so each player's pair is adjacent.
     */
    public static final int pk_player_a_head = 2131297921;

    public static final int pk_player_a_score = 2131297922;

    public static final int pk_player_b_head = 2131297923;

    public static final int pk_player_b_score = 2131297924;

    public static final int pretty_icon = 2131297940;

    public static final int pretty_id = 2131297941;

    public static final int progress_circular = 2131297952;

    public static final int progress_horizontal = 2131297953;

    public static final int progress_loading = 2131297954;

    public static final int progress_upgrade = 2131297955;

    /**
     * The five ptr_classic_header_rotate_view constants are consecutive, 2131297957 to 2131297961,
     * because every longer name extends the first.
     */
    public static final int ptr_classic_header_rotate_view = 2131297957;

    public static final int ptr_classic_header_rotate_view_header_last_update = 2131297958;

    public static final int ptr_classic_header_rotate_view_header_text = 2131297959;

    public static final int ptr_classic_header_rotate_view_header_title = 2131297960;

    public static final int ptr_classic_header_rotate_view_progressbar = 2131297961;

    public static final int query = 2131297998;

    public static final int radio = 2131298000;

    public static final int rectangle = 2131298018;

    public static final int recycler_view = 2131298024;

    public static final int red_point_iv = 2131298029;

    public static final int refresh_icon = 2131298030;

    public static final int refresh_image = 2131298031;

    public static final int refresh_loading_image = 2131298033;

    public static final int rg_beauty = 2131298048;

    public static final int right = 2131298049;

    public static final int right_icon = 2131298055;

    public static final int right_side = 2131298056;

    public static final int rl_gift_icon = 2131298082;

    public static final int rl_gift_info = 2131298083;

    public static final int rl_root = 2131298101;

    public static final int room_gift_account_starlight_tv = 2131298120;

    public static final int round = 2131298139;

    public static final int rounded = 2131298140;

    /**
     * row, row_index_key and row_reverse take 2131298141 to 2131298143. The same extension rule
     * gives column and column_reverse, and wrap, wrap_content and wrap_reverse, consecutive
     * values.
     */
    public static final int row = 2131298141;

    public static final int row_index_key = 2131298142;

    public static final int row_reverse = 2131298143;

    public static final int rtl = 2131298144;

    public static final int save_non_transition_alpha = 2131298179;

    public static final int save_overlay_view = 2131298180;

    public static final int scale = 2131298181;

    public static final int score_present_icon_iv = 2131298183;

    public static final int score_present_llyt = 2131298184;

    public static final int score_present_title_tv = 2131298185;

    public static final int screen = 2131298186;

    public static final int scroll = 2131298187;

    public static final int scrollIndicatorDown = 2131298188;

    public static final int scrollIndicatorUp = 2131298189;

    /**
     * scrollView (2131298190) and scroll_view (2131298193) are separate constants. The camel-case
     * and underscore spellings are not interchangeable, and a swap compiles without complaint.
     */
    public static final int scrollView = 2131298190;

    public static final int scroll_view = 2131298193;

    public static final int scrollable = 2131298194;

    public static final int sdk_red_point_iv = 2131298201;

    public static final int sdk_simple_pager_tv = 2131298202;

    public static final int sdvBannerIcon = 2131298205;

    public static final int sdvBannerIconBg = 2131298206;

    public static final int sdvTipBg = 2131298219;

    /**
     * The search_ constants have gaps at 2131298223–25, 2131298228 and 2131298231–32, so this
     * group cannot be walked by adding one.
     */
    public static final int search_badge = 2131298221;

    public static final int search_bar = 2131298222;

    public static final int search_button = 2131298226;

    public static final int search_close_btn = 2131298227;

    public static final int search_edit_frame = 2131298229;

    public static final int search_go_btn = 2131298230;

    public static final int search_mag_icon = 2131298233;

    public static final int search_plate = 2131298234;

    public static final int search_src_text = 2131298235;

    public static final int search_voice_btn = 2131298236;

    public static final int select_dialog_listview = 2131298246;

    public static final int selected = 2131298248;

    public static final int short_video_banner = 2131298277;

    public static final int shortcut = 2131298278;

    public static final int showCustom = 2131298279;

    public static final int showHome = 2131298280;

    public static final int showTitle = 2131298281;

    public static final int single = 2131298282;

    public static final int slide = 2131298288;

    public static final int smallLabel = 2131298293;

    public static final int snackbar_action = 2131298296;

    public static final int snackbar_text = 2131298297;

    public static final int solid = 2131298300;

    public static final int space_around = 2131298309;

    public static final int space_between = 2131298310;

    public static final int spacer = 2131298311;

    /**
     * spine_send_num_x is one above spine_send_num, and spine_sender and spine_sender_container
     * continue at 2131298316 and 2131298317.
     */
    public static final int spine_send_num = 2131298314;

    public static final int spine_send_num_x = 2131298315;

    public static final int spine_sender = 2131298316;

    public static final int spine_sender_container = 2131298317;

    public static final int split_action_bar = 2131298319;

    public static final int spread = 2131298321;

    public static final int spread_inside = 2131298322;

    public static final int square = 2131298323;

    /**
     * src_atop, src_in and src_over (2131298324–26) are followed without a break by the five
     * srl_classics_ constants (2131298327–31). A consecutive run can therefore cross unrelated
     * name groups. start then skips to 2131298333.
     */
    public static final int src_atop = 2131298324;

    public static final int src_in = 2131298325;

    public static final int src_over = 2131298326;

    public static final int srl_classics_arrow = 2131298327;

    public static final int srl_classics_center = 2131298328;

    public static final int srl_classics_progress = 2131298329;

    public static final int srl_classics_title = 2131298330;

    public static final int srl_classics_update = 2131298331;

    public static final int start = 2131298333;

    public static final int started = 2131298335;

    public static final int status_bar_latest_event_content = 2131298337;

    public static final int stopped = 2131298342;

    public static final int stretch = 2131298343;

    public static final int stroke = 2131298344;

    public static final int submenuarrow = 2131298350;

    public static final int submit_area = 2131298351;

    public static final int subtitle = 2131298352;

    public static final int tabMode = 2131298362;

    /**
     * The tag_ constants occupy 2131298365 to 2131298368, then 2131298370 and 2131298373 to
     * 2131298375. The values 2131298369, 2131298371 and 2131298372 are not defined here.
     */
    public static final int tag_accessibility_actions = 2131298365;

    public static final int tag_accessibility_clickable_spans = 2131298366;

    public static final int tag_accessibility_heading = 2131298367;

    public static final int tag_accessibility_pane_title = 2131298368;

    public static final int tag_screen_reader_focusable = 2131298370;

    public static final int tag_transition_group = 2131298373;

    public static final int tag_unhandled_key_event_manager = 2131298374;

    public static final int tag_unhandled_key_listeners = 2131298375;

    /**
     * The four test_ constants are consecutive, 2131298391 to 2131298394.
     */
    public static final int test_checkbox_android_button_tint = 2131298391;

    public static final int test_checkbox_app_button_tint = 2131298392;

    public static final int test_radiobutton_android_button_tint = 2131298393;

    public static final int test_radiobutton_app_button_tint = 2131298394;

    public static final int text = 2131298396;

    public static final int text2 = 2131298397;

    public static final int textSpacerNoButtons = 2131298400;

    public static final int textSpacerNoTitle = 2131298401;

    public static final int text_input_end_icon = 2131298407;

    public static final int text_input_start_icon = 2131298408;

    /**
     * The six textinput_ constants fill 2131298414 to 2131298419, and the five transition_
     * constants below fill 2131298480 to 2131298484.
     */
    public static final int textinput_counter = 2131298414;

    public static final int textinput_error = 2131298415;

    public static final int textinput_helper_text = 2131298416;

    public static final int textinput_placeholder = 2131298417;

    public static final int textinput_prefix_text = 2131298418;

    public static final int textinput_suffix_text = 2131298419;

    public static final int tick = 2131298426;

    public static final int time = 2131298427;

    public static final int title = 2131298434;

    public static final int titleDividerNoCustom = 2131298436;

    public static final int titlePanel = 2131298437;

    public static final int title_container = 2131298441;

    public static final int title_template = 2131298443;

    public static final int toast = 2131298446;

    public static final int toast_click = 2131298447;

    public static final int toast_text = 2131298449;

    public static final int toolbar = 2131298458;

    public static final int top = 2131298459;

    public static final int topPanel = 2131298465;

    public static final int top_title_badge = 2131298474;

    public static final int top_title_province = 2131298475;

    public static final int top_title_txt = 2131298476;

    public static final int touch = 2131298477;

    public static final int touch_outside = 2131298478;

    public static final int transition_current_scene = 2131298480;

    public static final int transition_layout_save = 2131298481;

    public static final int transition_position = 2131298482;

    public static final int transition_scene_layoutid_cache = 2131298483;

    public static final int transition_transform = 2131298484;

    public static final int tvBaseEmpty = 2131298503;

    public static final int tvExclusiveTip = 2131298572;

    public static final int tvMixProgressTipSub = 2131298610;

    public static final int tvProgressNum = 2131298654;

    public static final int tvProgressTipSub = 2131298655;

    /**
     * tvLoadMore (2131298601) is declared after tvProgressTipSub (2131298655), yet both its name
     * and its value place it before tvMixProgressTipSub (2131298610). Ascending order picks up
     * again at tv_checkbox.
     */
    public static final int tvLoadMore = 2131298601;

    public static final int tv_checkbox = 2131298747;

    public static final int tv_content = 2131298758;

    public static final int tv_copy = 2131298759;

    public static final int tv_custom_message = 2131298761;

    public static final int tv_custom_title = 2131298762;

    public static final int tv_dialog_content = 2131298766;

    public static final int tv_dialog_title = 2131298767;

    public static final int tv_excharge = 2131298776;

    public static final int tv_input_tips = 2131298795;

    public static final int tv_link = 2131298803;

    public static final int tv_message = 2131298809;

    public static final int tv_mode = 2131298810;

    public static final int tv_mun = 2131298814;

    public static final int tv_num = 2131298827;

    /**
     * tv_spine_hint_sender_name is one above tv_spine_hint_sender_message, because 'm' sorts
     * before 'n'.
     */
    public static final int tv_spine_hint_sender_message = 2131298864;

    public static final int tv_spine_hint_sender_name = 2131298865;

    public static final int tv_str = 2131298868;

    /**
     * The three tv_tip_ constants are consecutive, 2131298872 to 2131298874.
     */
    public static final int tv_tip_jump = 2131298872;

    public static final int tv_tip_next = 2131298873;

    public static final int tv_tip_title = 2131298874;

    public static final int tv_title = 2131298876;

    public static final int txt_account_balance = 2131298982;

    public static final int txt_account_score = 2131298983;

    public static final int txt_content = 2131299005;

    /**
     * The six txt_gift_ constants run from 2131299020 to 2131299025. txt_gift_desc_flag is one
     * above txt_gift_desc because its name extends it.
     */
    public static final int txt_gift_desc = 2131299020;

    public static final int txt_gift_desc_flag = 2131299021;

    public static final int txt_gift_grade = 2131299022;

    public static final int txt_gift_info = 2131299023;

    public static final int txt_gift_name = 2131299024;

    public static final int txt_gift_value = 2131299025;

    /**
     * txt_log_shadow is txt_log + 1 (2131299033 to 2131299034), and txt_times_shadow is txt_times
     * + 1 (2131299064 to 2131299065). Both pairs follow from the extension rule, not from any
     * stated link.
     */
    public static final int txt_log = 2131299033;

    public static final int txt_log_shadow = 2131299034;

    /**
     * txt_loading (2131299031) is lower than the two txt_log constants above it, and by name it
     * sorts before them. txt_nocontent (2131299042) restores ascending order, and 2131299032 is
     * not defined here.
     */
    public static final int txt_loading = 2131299031;

    public static final int txt_nocontent = 2131299042;

    public static final int txt_packers_subtitle = 2131299047;

    public static final int txt_packers_title = 2131299048;

    public static final int txt_times = 2131299064;

    public static final int txt_times_shadow = 2131299065;

    public static final int txt_title = 2131299067;

    public static final int unchecked = 2131299073;

    public static final int uniform = 2131299074;

    public static final int unlabeled = 2131299077;

    public static final int untilRelease = 2131299079;

    public static final int up = 2131299080;

    public static final int useLogo = 2131299083;

    /**
     * value_container (2131299178) sits 95 above useLogo (2131299083), the largest single jump
     * near the end of the class.
     */
    public static final int value_container = 2131299178;

    public static final int vertical = 2131299190;

    public static final int view_offset_helper = 2131299208;

    public static final int view_pager = 2131299211;

    public static final int view_placeholder = 2131299214;

    public static final int view_placeholder_left = 2131299215;

    public static final int vip_enter_room_anim_svga = 2131299236;

    public static final int visible = 2131299237;

    public static final int visible_removing_fragment_view_tag = 2131299238;

    public static final int wave = 2131299260;

    public static final int withText = 2131299280;

    public static final int withinBounds = 2131299281;

    public static final int wrap = 2131299282;

    public static final int wrap_content = 2131299283;

    public static final int wrap_reverse = 2131299284;

    /**
     * This is the largest value in the class, 2131299287. The full range from 2131296257 spans
     * 3031 values, of which the 614 constants use only a part. The range stays far below
     * Integer.MAX_VALUE (2147483647), so adding an offset of a few thousand to any constant cannot
     * overflow.
     */
    public static final int zero_corner_chip = 2131299287;

    /**
     * This empty constructor is the only one, so outside code cannot create an instance. None is
     * ever needed, because every member is a static constant.
     */
    private R$id() {}
}
