/*
 * Holds integer resource ids as static final fields in nested Id and Layout classes, so code can
 * refer to views and layouts by name. Most fields are set where they are declared. A few are
 * declared with no value and assigned once in a static block.
 */
package com.telvovan.component.resources;

/**
 * Resource ids used by this component.
 */
public final class Resources2 {
    /**
     * Each field is read as Resources2.Id.name. The static final ints that are initialised with a
     * literal are constant variables, so javac copies their values into any class that reads them.
     */
    public static final class Id{ 
    	/**
    	 * Blank final with no initializer here. The static block below must assign it exactly
    	 * once, or the class will not compile.
    	 */
    	public static final int  ll_container ; 
    	public static final int  tv_left ; 
    	public static final int  tv_right ; 
    	public static final int  tv_title ; 
    	/**
    	 * Constant variable. Reading it does not trigger initialization of Id, so the static block
    	 * has not necessarily run when this is read.
    	 */
    	public static final int  action0 = 0x7f090006 ; 
    	public static final int  action_bar = 0x7f090007 ; 
    	public static final int  action_bar_activity_content = 0x7f090008 ; 
    	public static final int  action_bar_container = 0x7f090009 ; 
    	public static final int  action_bar_root = 0x7f09000a ; 
    	public static final int  action_bar_spinner = 0x7f09000b ; 
    	public static final int  action_bar_subtitle = 0x7f09000c ; 
    	public static final int  action_bar_title = 0x7f09000d ; 
    	public static final int  action_context_bar = 0x7f09000f ; 
    	public static final int  action_divider = 0x7f090010 ; 
    	public static final int  action_menu_divider = 0x7f090012 ; 
    	public static final int  action_menu_presenter = 0x7f090013 ; 
    	public static final int  action_mode_bar = 0x7f090014 ; 
    	public static final int  action_mode_bar_stub = 0x7f090015 ; 
    	public static final int  action_mode_close_button = 0x7f090016 ; 
    	public static final int  activity_chooser_view_content = 0x7f090019 ; 
    	public static final int  alertTitle = 0x7f09001e ; 
    	public static final int  always = 0x7f090020 ; 
    	public static final int  beginning = 0x7f09002b ; 
    	public static final int  buttonPanel = 0x7f090063 ; 
    	public static final int  cancel_action = 0x7f090068 ; 
    	public static final int  checkbox = 0x7f09007b ; 
    	public static final int  chronometer = 0x7f09007d ; 
    	public static final int  collapseActionView = 0x7f090082 ; 
    	public static final int  contentPanel = 0x7f090088 ; 
    	public static final int  custom = 0x7f090095 ; 
    	public static final int  customPanel = 0x7f090096 ; 
    	public static final int  decor_content_parent = 0x7f0900a2 ; 
    	public static final int  default_activity_button = 0x7f0900a3 ; 
    	public static final int  disableHome = 0x7f0900ab ; 
    	public static final int  edit_query = 0x7f090100 ; 
    	public static final int  end = 0x7f090105 ; 
    	public static final int  end_padder = 0x7f090106 ; 
    	public static final int  expand_activities_button = 0x7f09013d ; 
    	public static final int  expanded_menu = 0x7f09013e ; 
    	public static final int  home = 0x7f0901a7 ; 
    	public static final int  homeAsUp = 0x7f0901a8 ; 
    	public static final int  icon = 0x7f0901ab ; 
    	public static final int  ifRoom = 0x7f0901ad ; 
    	public static final int  image = 0x7f0901ae ; 
    	public static final int  info = 0x7f0901b2 ; 
    	public static final int  line1 = 0x7f0902a9 ; 
    	public static final int  line3 = 0x7f0902aa ; 
    	public static final int  listMode = 0x7f0902b0 ; 
    	public static final int  list_item = 0x7f0902b1 ; 
    	public static final int  media_actions = 0x7f090444 ; 
    	public static final int  middle = 0x7f090449 ; 
    	public static final int  multiply = 0x7f09044f ; 
    	public static final int  never = 0x7f090459 ; 
    	public static final int  none = 0x7f09045a ; 
    	public static final int  normal = 0x7f09045b ; 
    	public static final int  parentPanel = 0x7f09047d ; 
    	public static final int  progress_circular = 0x7f09048a ; 
    	public static final int  progress_horizontal = 0x7f09048b ; 
    	public static final int  radio = 0x7f09049c ; 
    	public static final int  screen = 0x7f09052a ; 
    	public static final int  scrollIndicatorDown = 0x7f09052c ; 
    	public static final int  scrollIndicatorUp = 0x7f09052d ; 
    	public static final int  scrollView = 0x7f09052e ; 
    	public static final int  search_badge = 0x7f090530 ; 
    	public static final int  search_bar = 0x7f090531 ; 
    	public static final int  search_button = 0x7f090532 ; 
    	public static final int  search_close_btn = 0x7f090533 ; 
    	public static final int  search_edit_frame = 0x7f090534 ; 
    	public static final int  search_go_btn = 0x7f090535 ; 
    	public static final int  search_mag_icon = 0x7f090536 ; 
    	public static final int  search_plate = 0x7f090537 ; 
    	public static final int  search_src_text = 0x7f090538 ; 
    	public static final int  search_voice_btn = 0x7f090539 ; 
    	public static final int  select_dialog_listview = 0x7f09053a ; 
    	public static final int  shortcut = 0x7f090542 ; 
    	public static final int  showCustom = 0x7f090543 ; 
    	public static final int  showHome = 0x7f090544 ; 
    	public static final int  showTitle = 0x7f090545 ; 
    	public static final int  spacer = 0x7f090568 ; 
    	public static final int  split_action_bar = 0x7f090569 ; 
    	public static final int  src_atop = 0x7f09056d ; 
    	public static final int  src_in = 0x7f09056e ; 
    	public static final int  src_over = 0x7f09056f ; 
    	public static final int  status_bar_latest_event_content = 0x7f090571 ; 
    	public static final int  submit_area = 0x7f090575 ; 
    	public static final int  tabMode = 0x7f09057d ; 
    	public static final int  text = 0x7f090585 ; 
    	public static final int  text2 = 0x7f090586 ; 
    	public static final int  textSpacerNoButtons = 0x7f090587 ; 
    	public static final int  time = 0x7f090590 ; 
    	public static final int  title = 0x7f090592 ; 
    	public static final int  title_template = 0x7f090595 ; 
    	public static final int  topPanel = 0x7f09059d ; 
    	public static final int  up = 0x7f090936 ; 
    	public static final int  useLogo = 0x7f090937 ; 
    	public static final int  withText = 0x7f090973 ; 
    	public static final int  wrap_content = 0x7f090975 ; 

    	// Assigned at class init, so these ids are read at runtime instead of being inlined as constants.
    	static {
    		// The static block runs once, the first time Id is initialised, for example on the
    		// first read of a field such as ll_container. It assigns the four fields in order.
    		// Until it has run, code in Id itself would see them as 0.
    		ll_container = 0x7f090335 ; 
    		tv_left = 0x7f09080b ; 
    		tv_right = 0x7f0908a5 ; 
    		tv_title = 0x7f0908ea ; 
    	}
    }
    
    /**
     * Works the same way as Id. It is read as Resources2.Layout.name, and every field is a
     * constant variable except the one assigned in the static block.
     */
    public static final class Layout{ 
    	/**
    	 * Blank final. The static block below assigns it exactly once when Layout is initialised.
    	 */
    	public static final int  libpickerview_pickerview ; 
    	/**
    	 * Constant variable. Its value is copied into the classes that use it.
    	 */
    	public static final int  abc_action_bar_title_item = 0x7f0c0000 ; 
    	public static final int  abc_action_bar_up_container = 0x7f0c0001 ; 
    	public static final int  abc_action_menu_item_layout = 0x7f0c0002 ; 
    	public static final int  abc_action_menu_layout = 0x7f0c0003 ; 
    	public static final int  abc_action_mode_bar = 0x7f0c0004 ; 
    	public static final int  abc_action_mode_close_item_material = 0x7f0c0005 ; 
    	public static final int  abc_activity_chooser_view = 0x7f0c0006 ; 
    	public static final int  abc_activity_chooser_view_list_item = 0x7f0c0007 ; 
    	public static final int  abc_alert_dialog_button_bar_material = 0x7f0c0008 ; 
    	public static final int  abc_alert_dialog_material = 0x7f0c0009 ; 
    	public static final int  abc_dialog_title_material = 0x7f0c000c ; 
    	public static final int  abc_expanded_menu_layout = 0x7f0c000d ; 
    	public static final int  abc_list_menu_item_checkbox = 0x7f0c000e ; 
    	public static final int  abc_list_menu_item_icon = 0x7f0c000f ; 
    	public static final int  abc_list_menu_item_layout = 0x7f0c0010 ; 
    	public static final int  abc_list_menu_item_radio = 0x7f0c0011 ; 
    	public static final int  abc_popup_menu_item_layout = 0x7f0c0013 ; 
    	public static final int  abc_screen_content_include = 0x7f0c0014 ; 
    	public static final int  abc_screen_simple = 0x7f0c0015 ; 
    	public static final int  abc_screen_simple_overlay_action_mode = 0x7f0c0016 ; 
    	public static final int  abc_screen_toolbar = 0x7f0c0017 ; 
    	public static final int  abc_search_dropdown_item_icons_2line = 0x7f0c0018 ; 
    	public static final int  abc_search_view = 0x7f0c0019 ; 
    	public static final int  abc_select_dialog_material = 0x7f0c001a ; 
    	public static final int  notification_media_action = 0x7f0c0205 ; 
    	public static final int  notification_media_cancel_action = 0x7f0c0206 ; 
    	public static final int  notification_template_big_media = 0x7f0c0207 ; 
    	public static final int  notification_template_big_media_narrow = 0x7f0c0209 ; 
    	public static final int  notification_template_media = 0x7f0c020e ; 
    	public static final int  notification_template_part_chronometer = 0x7f0c0210 ; 
    	public static final int  notification_template_part_time = 0x7f0c0211 ; 
    	public static final int  select_dialog_item_material = 0x7f0c021b ; 
    	public static final int  select_dialog_multichoice_material = 0x7f0c021c ; 
    	public static final int  select_dialog_singlechoice_material = 0x7f0c021d ; 
    	public static final int  support_simple_spinner_dropdown_item = 0x7f0c0220 ; 

    	// Assigned at class init, so this id is read at runtime instead of being inlined as a constant.
    	static {
    		// Runs when Layout is first initialised, for example on the first read of
    		// libpickerview_pickerview. Reading the constant fields above does not trigger it.
    		libpickerview_pickerview = 0x7f0c01fd ; 
    	}
    }
}
