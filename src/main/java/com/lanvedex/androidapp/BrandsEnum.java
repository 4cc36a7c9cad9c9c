/*
 * A table of resources for each brand. Each constant passes its name, color string, drawable and
 * layout ids, string prefix, and spinner and star images to the constructor. The constructor
 * derives the remaining layouts from brandId: id 0 gets the standard layouts, and any other id
 * gets the white-label variants. A switch on the same id picks the widget layouts, widget images,
 * sign-up URL and genre list layout. Four fields are public and the rest are package-visible.
 */
package com.lanvedex.androidapp;

public enum BrandsEnum {
    /**
     * Arguments are positional and almost all ints, so swapping two resource ids still compiles.
     * Their order must match the constructor's parameter list exactly. Id 0 passes an empty
     * strings prefix and gets the standard layouts.
     */
    AUDIOBOOKS("Audiobooks", 0, "#88000000", R.drawable.logo, R.drawable.abc_icon, R.drawable.abc_actionbar_icon,
        R.color.ABCText, R.color.ABCFeaturedText, "", R.drawable.gradient_bg, R.drawable.gradient_bg,
        R.drawable.menu_background, R.drawable.logo, R.drawable.gradient_bg, R.layout.horizontal_book_list_item,
        R.drawable.rotational_spinner_orange, R.drawable.rotational_spinner_orange_small,
        R.drawable.orange_full_star, R.drawable.star_half_big,
        R.drawable.orange_empty_star),
    /**
     * Id 1 is the only brand given the dark widget play image and the black pause image.
     */
    B_N("Audiobooks", 1, "#295a33", R.drawable.bn_logo, R.drawable.bn_icon, R.drawable.bn_actionbar_icon, R.color.BNText,
        R.color.BNFeaturedText, "bn_", R.drawable.bn_bg, R.drawable.bn_bg, R.drawable.bn_menu_background,
        R.drawable.bn_logo, R.drawable.bn_bg, R.layout.horizontal_book_list_item_white,
        R.drawable.rotational_spinner_green, R.drawable.rotational_spinner_green_small, R.drawable.green_star_full,
        R.drawable.green_star_half, R.drawable.green_star_empty),
    KOBO("Audiobooks", 2, "#1daec7", R.drawable.kobo_logo_blue, R.drawable.kobo_icon, R.drawable.kobo_actionbar_icon,
        R.color.KOBOText, R.color.KOBOFeaturedText, "kobo_", R.drawable.kobo_bg, R.drawable.kobo_bg,
        R.drawable.kobo_menu_background, R.drawable.kobo_logo_blue, R.drawable.kobo_bg,
        R.layout.horizontal_book_list_item_white, R.drawable.rotational_spinner_blue,
        R.drawable.rotational_spinner_blue_small, R.drawable.blue_star_full, R.drawable.blue_star_half,
        R.drawable.blue_star_empty),
    NOOK("Audiobooks", 3, "#596587", R.drawable.nook_logo, R.drawable.nook_icon, R.drawable.nook_actionbar_icon,
        R.color.NOOKText, R.color.NOOKFeaturedText, "nook_", R.drawable.nook_bg, R.drawable.nook_bg,
        R.drawable.nook_menu_background, R.drawable.nook_logo, R.drawable.nook_bg,
        R.layout.horizontal_book_list_item_white, R.drawable.rotational_spinner_purple,
        R.drawable.rotational_spinner_purple_small, R.drawable.purple_star_full, R.drawable.purple_star_half,
        R.drawable.purple_star_empty);

    /**
     * All four constants pass the same name.
     */
    final String name;
    //brandId is used for brand specific switch statements 
    final int brandId;
    /**
     * Held as a color string, not a resource id.
     */
    final String actionBarColor;
    final int logo;
    final int icon;
    final int actionBarIcon;
    final int textColor;
    final int featuredTextColor;
    /**
     * This is empty for id 0 and a short brand-specific prefix for the other constants.
     */
    final String stringsPrefix;
    /**
     * In every constant this is the same drawable as splashBackgroundImage and loginBackground.
     */
    final public int background;
    final int splashBackgroundImage;
    final int slideDrawerSelectionImage;
    /**
     * In every constant this is the same drawable as logo.
     */
    final int loginLogo;
    final int loginBackground;
    final int horizontalBookListItemLayout;
    /**
     * This and the other layout fields below with no matching constructor parameter are derived
     * from brandId, not passed in.
     */
    final int fragmentBookListViewLayout;
    /**
     * A single row layout of the genre list, displaying the genre info.
     */
    final public int genreItemLayout;
    /**
     * The Setting page which allows the user to modify the applications settings.
     */
    final public int activitySettingsLayout;
    final public int bookListItemLayout;
    final int bigSpinnerImage;
    final int smallSpinnerImage;
    final int fragmentYourBooksLayout;
    final int fragmentPanelYourBooksLayout;
    final int starFullImage;
    final int starHalfImage;
    final int starEmptyImage;
    // Widget stuff
    final int smallWidgetLayout;
    final int largeWidgetLayout;
    final int widgetPlayImage;
    final int widgetPauseImage;
    
    final String signUpUrl;
    final int genreListLayout;

    private BrandsEnum(String name, int brandId, String actionBarColor, int logo, int icon, int actionBarIcon,
        int textColor, int featuredTextColor, String stringsPrefix, int background, int splashBackgroundImage, int slideDrawerSelectionImage,
        int loginLogo, int loginBackground, int horizontalBookListItemLayout, int bigSpinnerImage, int smallSpinnerImage,
        int starFullImage, int starHalfImage, int starEmptyImage) {
        this.name = name;
        this.brandId = brandId;
        this.actionBarColor = actionBarColor;
        this.logo = logo;
        this.icon = icon;
        this.actionBarIcon = actionBarIcon;
        this.textColor = textColor;
        this.featuredTextColor = featuredTextColor;
        this.stringsPrefix = stringsPrefix;
        this.background = background;
        this.splashBackgroundImage = splashBackgroundImage;
        this.slideDrawerSelectionImage = slideDrawerSelectionImage;
        this.loginLogo = loginLogo;
        this.loginBackground = loginBackground;
        this.horizontalBookListItemLayout = horizontalBookListItemLayout;
        // Each if/else pair assigns its final field on both paths. For example, B_N with id 1
        // takes the else branch and gets fragment_book_list_view_white_label.
        if(brandId == 0) {
	        this.fragmentBookListViewLayout = R.layout.fragment_book_list_view;
        }
        else {
        	this.fragmentBookListViewLayout = R.layout.fragment_book_list_view_white_label;
        }
        //Determine which genre item layout to use
        if(brandId == 0) {
	        this.genreItemLayout = R.layout.genre_item;
        }
        else {
        	this.genreItemLayout = R.layout.genre_item_white_label;
        }
        //Determine which Activity settings layout to use
        if(brandId == 0) {
        	this.activitySettingsLayout = R.layout.activity_settings;
        }
        else {
        	this.activitySettingsLayout = R.layout.activity_settings_white_label;
        }
        if(brandId == 0) {
        	this.bookListItemLayout = R.layout.book_list_item;
        }
        else
        {
        	this.bookListItemLayout = R.layout.book_list_item_white_label;
        }
        this.bigSpinnerImage = bigSpinnerImage;
        this.smallSpinnerImage = smallSpinnerImage;
        if(brandId == 0) {
	        this.fragmentYourBooksLayout = R.layout.fragment_your_books;
        }
        else {
        	this.fragmentYourBooksLayout = R.layout.fragment_your_books_white_label;
        }
        if(brandId == 0) {
        	this.fragmentPanelYourBooksLayout = R.layout.fragment_panel_your_books;
        } else {
        	this.fragmentPanelYourBooksLayout = R.layout.fragment_panel_your_books_white;
        }
        this.starFullImage = starFullImage;
        this.starHalfImage = starHalfImage;
        this.starEmptyImage = starEmptyImage;
        
        // Per-brand widget images, sign-up URL and genre list layout
        switch(brandId) {
        	case 0:
        		this.smallWidgetLayout = R.layout.widget_player;
        		this.largeWidgetLayout = R.layout.widget_player_large;
        		this.widgetPlayImage = R.drawable.button_play_widget_light_1;
        		this.widgetPauseImage = R.drawable.pause;
        		// Enum constants are built when the enum class initializes, so this URL is read
        		// once at that point and later environment changes are not seen.
        		this.signUpUrl = AudiobooksApp.CURRENT_ENVIRONMENT.getUrlSignup();
        		this.genreListLayout = R.layout.genre_list_layout;
        	break;
        	case 1:
        		this.smallWidgetLayout = R.layout.widget_player_bn;
        		this.largeWidgetLayout = R.layout.widget_player_large_bn;
        		this.widgetPlayImage = R.drawable.button_play_widget_dark;
        		this.widgetPauseImage = R.drawable.pause_black;
        		// The three partner ids each get a fixed sign-up URL instead of the environment's
        		// one.
        		this.signUpUrl = "https://www.listenshop.example/partner1/signup";
        		this.genreListLayout = R.layout.genre_list_layout_white_label;
        	break;
        	case 2:
        		this.smallWidgetLayout = R.layout.widget_player_kobo;
        		this.largeWidgetLayout = R.layout.widget_player_large_kobo;
        		this.widgetPlayImage = R.drawable.button_play_widget_light_1;
        		this.widgetPauseImage = R.drawable.pause;
        		this.signUpUrl = "https://www.listenshop.example/partner2/signup";
        		this.genreListLayout = R.layout.genre_list_layout_white_label;
        	break;
        	case 3:
        		this.smallWidgetLayout = R.layout.widget_player_nook;
        		this.largeWidgetLayout = R.layout.widget_player_large_nook;
        		this.widgetPlayImage = R.drawable.button_play_widget_light_1;
        		this.widgetPauseImage = R.drawable.pause;
        		this.signUpUrl = "https://www.listenshop.example/partner3/signup";
        		this.genreListLayout = R.layout.genre_list_layout_white_label;
        	break;
        	// None of the four constants reaches this branch. An id outside 0 to 3 would get the
        	// id 0 widgets and URL here, but the white-label layouts from the if chains above.
        	default:
        		this.smallWidgetLayout = R.layout.widget_player;
        		this.largeWidgetLayout = R.layout.widget_player_large;
        		this.widgetPlayImage = R.drawable.button_play_widget_light_1;
        		this.widgetPauseImage = R.drawable.pause;
        		this.signUpUrl = AudiobooksApp.CURRENT_ENVIRONMENT.getUrlSignup();
        		this.genreListLayout = R.layout.genre_list_layout;        	
        }
        
    }

}
