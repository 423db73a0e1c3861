package it.zenreno.togglestatuswidget;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * Holds only static members, so every value here is shared by the whole process and is lost with
 * it; after a restart the state flags come back as false and the interface list as null. The four
 * per-switch tables are clickIDS, textViewIDS, imageViewIDS and layoutViewIDS. Each has 100
 * entries and they are read by the same index, so index i of one belongs with index i of the
 * others. For example, index 0 is "myOnClick01Tag" with textSwitch01, and index 99 is
 * "myOnClick100Tag" with textSwitch100. An entry added, removed or moved in one table has to be
 * mirrored in all four. layoutGridIDS and switchDirection are parallel in the same way, with 50
 * entries each, but their order is not numeric. Indices 0 to 10 are 02xN to 12xN, and 11 to 21 are
 * Nx02 to Nx12. Indices 22 to 35 are 01xN then 13xN to 25xN, and 36 to 49 are Nx01 then Nx13 to
 * Nx25. So 01xN sits at index 22 and Nx01 at index 36, and a layout's position cannot be worked
 * out from its number alone.
 */
public final class WidgetUtils {

    /**
     * At 17 characters the tag stays within the 23-character limit that Log.isLoggable enforced on
     * older Android releases.
     */
    public static final String TAG = "___WidgetUtils___";

    /**
     * Ends with an underscore, so any text joined after it becomes part of the action string, and
     * each different suffix gives a different action.
     */
    private static final String ACTION_CLICKED = "it.zenreno.togglestatuswidget.CLICKED_";

    /**
     * Intent actions match by exact string, so whatever sends this action and whatever filters for
     * it must use this same value. The package name in front keeps it apart from actions of other
     * apps.
     */
    private static final String ACTION_WIDGET_SETTINGS = "it.zenreno.togglestatuswidget.intent.action.SETTINGS";

    /**
     * Same exact-match rule as the settings action above: the sender and the receiving filter must
     * agree on this string.
     */
    private static final String ACTION_WIDGET_WOL = "it.zenreno.togglestatuswidget.intent.action.SEND_WOL";

    /**
     * Keys built from this prefix stay under the old spelling if it is renamed, so values saved
     * earlier would no longer be found under the new keys.
     */
    private static final String PREF_PREFIX_KEY = "appwidget_";

    /**
     * As a store name, a changed value opens a different, empty store instead of the entries
     * already saved under this one.
     */
    private static final String SSID_PREFS_NAME = "ssid_widget_list";

    // Class States.
    static boolean screenRecorderEnabled;
    /**
     * Each recorder keeps its enabled flag and its paused flag apart. Nothing in this class ties
     * the two together, so both start false and each has to be set on its own.
     */
    static boolean screenRecorderPaused;
    static boolean audioRecorderEnabled;
    static boolean audioRecorderPaused;
    /**
     * Defaults to false until assigned. It holds only the last value written to it and does not
     * query the hotspot itself.
     */
    static boolean hotspotIsEnabled;
    /**
     * Starts as null rather than an empty list, so code that reads it before any list is assigned
     * must handle null.
     */
    static ArrayList<String> tetheringActiveInterfaces;

    // Service variable
    private static PendingIntent service = null;

	// Switch Click TAG
	private static final String[] clickIDS = {
		"myOnClick01Tag",
		"myOnClick02Tag",
		"myOnClick03Tag",
		"myOnClick04Tag",
		"myOnClick05Tag",
		"myOnClick06Tag",
		"myOnClick07Tag",
		"myOnClick08Tag",
		"myOnClick09Tag",
		"myOnClick10Tag",

		"myOnClick11Tag",
		"myOnClick12Tag",
		"myOnClick13Tag",
		"myOnClick14Tag",
		"myOnClick15Tag",
		"myOnClick16Tag",
		"myOnClick17Tag",
		"myOnClick18Tag",
		"myOnClick19Tag",
		"myOnClick20Tag",

		"myOnClick21Tag",
		"myOnClick22Tag",
		"myOnClick23Tag",
		"myOnClick24Tag",
		"myOnClick25Tag",
		"myOnClick26Tag",
		"myOnClick27Tag",
		"myOnClick28Tag",
		"myOnClick29Tag",
		"myOnClick30Tag",

		"myOnClick31Tag",
		"myOnClick32Tag",
		"myOnClick33Tag",
		"myOnClick34Tag",
		"myOnClick35Tag",
		"myOnClick36Tag",
		"myOnClick37Tag",
		"myOnClick38Tag",
		"myOnClick39Tag",
		"myOnClick40Tag",

		"myOnClick41Tag",
		"myOnClick42Tag",
		"myOnClick43Tag",
		"myOnClick44Tag",
		"myOnClick45Tag",
		"myOnClick46Tag",
		"myOnClick47Tag",
		"myOnClick48Tag",
		"myOnClick49Tag",
		"myOnClick50Tag",

		"myOnClick51Tag",
		"myOnClick52Tag",
		"myOnClick53Tag",
		"myOnClick54Tag",
		"myOnClick55Tag",
		"myOnClick56Tag",
		"myOnClick57Tag",
		"myOnClick58Tag",
		"myOnClick59Tag",
		"myOnClick60Tag",

		"myOnClick61Tag",
		"myOnClick62Tag",
		"myOnClick63Tag",
		"myOnClick64Tag",
		"myOnClick65Tag",
		"myOnClick66Tag",
		"myOnClick67Tag",
		"myOnClick68Tag",
		"myOnClick69Tag",
		"myOnClick70Tag",

		"myOnClick71Tag",
		"myOnClick72Tag",
		"myOnClick73Tag",
		"myOnClick74Tag",
		"myOnClick75Tag",
		"myOnClick76Tag",
		"myOnClick77Tag",
		"myOnClick78Tag",
		"myOnClick79Tag",
		"myOnClick80Tag",

		"myOnClick81Tag",
		"myOnClick82Tag",
		"myOnClick83Tag",
		"myOnClick84Tag",
		"myOnClick85Tag",
		"myOnClick86Tag",
		"myOnClick87Tag",
		"myOnClick88Tag",
		"myOnClick89Tag",
		"myOnClick90Tag",

		"myOnClick91Tag",
		"myOnClick92Tag",
		"myOnClick93Tag",
		"myOnClick94Tag",
		"myOnClick95Tag",
		"myOnClick96Tag",
		"myOnClick97Tag",
		"myOnClick98Tag",
		"myOnClick99Tag",
		"myOnClick100Tag"
	};

	// Switch TextView Label
	private static final int[] textViewIDS = {
		R.id.textSwitch01,
		R.id.textSwitch02,
		R.id.textSwitch03,
		R.id.textSwitch04,
		R.id.textSwitch05,
		R.id.textSwitch06,
		R.id.textSwitch07,
		R.id.textSwitch08,
		R.id.textSwitch09,
		R.id.textSwitch10,

		R.id.textSwitch11,
		R.id.textSwitch12,
		R.id.textSwitch13,
		R.id.textSwitch14,
		R.id.textSwitch15,
		R.id.textSwitch16,
		R.id.textSwitch17,
		R.id.textSwitch18,
		R.id.textSwitch19,
		R.id.textSwitch20,

		R.id.textSwitch21,
		R.id.textSwitch22,
		R.id.textSwitch23,
		R.id.textSwitch24,
		R.id.textSwitch25,
		R.id.textSwitch26,
		R.id.textSwitch27,
		R.id.textSwitch28,
		R.id.textSwitch29,
		R.id.textSwitch30,

		R.id.textSwitch31,
		R.id.textSwitch32,
		R.id.textSwitch33,
		R.id.textSwitch34,
		R.id.textSwitch35,
		R.id.textSwitch36,
		R.id.textSwitch37,
		R.id.textSwitch38,
		R.id.textSwitch39,
		R.id.textSwitch40,

		R.id.textSwitch41,
		R.id.textSwitch42,
		R.id.textSwitch43,
		R.id.textSwitch44,
		R.id.textSwitch45,
		R.id.textSwitch46,
		R.id.textSwitch47,
		R.id.textSwitch48,
		R.id.textSwitch49,
		R.id.textSwitch50,

		R.id.textSwitch51,
		R.id.textSwitch52,
		R.id.textSwitch53,
		R.id.textSwitch54,
		R.id.textSwitch55,
		R.id.textSwitch56,
		R.id.textSwitch57,
		R.id.textSwitch58,
		R.id.textSwitch59,
		R.id.textSwitch60,

		R.id.textSwitch61,
		R.id.textSwitch62,
		R.id.textSwitch63,
		R.id.textSwitch64,
		R.id.textSwitch65,
		R.id.textSwitch66,
		R.id.textSwitch67,
		R.id.textSwitch68,
		R.id.textSwitch69,
		R.id.textSwitch70,

		R.id.textSwitch71,
		R.id.textSwitch72,
		R.id.textSwitch73,
		R.id.textSwitch74,
		R.id.textSwitch75,
		R.id.textSwitch76,
		R.id.textSwitch77,
		R.id.textSwitch78,
		R.id.textSwitch79,
		R.id.textSwitch80,

		R.id.textSwitch81,
		R.id.textSwitch82,
		R.id.textSwitch83,
		R.id.textSwitch84,
		R.id.textSwitch85,
		R.id.textSwitch86,
		R.id.textSwitch87,
		R.id.textSwitch88,
		R.id.textSwitch89,
		R.id.textSwitch90,

		R.id.textSwitch91,
		R.id.textSwitch92,
		R.id.textSwitch93,
		R.id.textSwitch94,
		R.id.textSwitch95,
		R.id.textSwitch96,
		R.id.textSwitch97,
		R.id.textSwitch98,
		R.id.textSwitch99,
		R.id.textSwitch100
	};

	// Switch ImageView
	private static final int[] imageViewIDS = {
		R.id.imageSwitch01,
		R.id.imageSwitch02,
		R.id.imageSwitch03,
		R.id.imageSwitch04,
		R.id.imageSwitch05,
		R.id.imageSwitch06,
		R.id.imageSwitch07,
		R.id.imageSwitch08,
		R.id.imageSwitch09,
		R.id.imageSwitch10,

		R.id.imageSwitch11,
		R.id.imageSwitch12,
		R.id.imageSwitch13,
		R.id.imageSwitch14,
		R.id.imageSwitch15,
		R.id.imageSwitch16,
		R.id.imageSwitch17,
		R.id.imageSwitch18,
		R.id.imageSwitch19,
		R.id.imageSwitch20,

		R.id.imageSwitch21,
		R.id.imageSwitch22,
		R.id.imageSwitch23,
		R.id.imageSwitch24,
		R.id.imageSwitch25,
		R.id.imageSwitch26,
		R.id.imageSwitch27,
		R.id.imageSwitch28,
		R.id.imageSwitch29,
		R.id.imageSwitch30,

		R.id.imageSwitch31,
		R.id.imageSwitch32,
		R.id.imageSwitch33,
		R.id.imageSwitch34,
		R.id.imageSwitch35,
		R.id.imageSwitch36,
		R.id.imageSwitch37,
		R.id.imageSwitch38,
		R.id.imageSwitch39,
		R.id.imageSwitch40,

		R.id.imageSwitch41,
		R.id.imageSwitch42,
		R.id.imageSwitch43,
		R.id.imageSwitch44,
		R.id.imageSwitch45,
		R.id.imageSwitch46,
		R.id.imageSwitch47,
		R.id.imageSwitch48,
		R.id.imageSwitch49,
		R.id.imageSwitch50,

		R.id.imageSwitch51,
		R.id.imageSwitch52,
		R.id.imageSwitch53,
		R.id.imageSwitch54,
		R.id.imageSwitch55,
		R.id.imageSwitch56,
		R.id.imageSwitch57,
		R.id.imageSwitch58,
		R.id.imageSwitch59,
		R.id.imageSwitch60,

		R.id.imageSwitch61,
		R.id.imageSwitch62,
		R.id.imageSwitch63,
		R.id.imageSwitch64,
		R.id.imageSwitch65,
		R.id.imageSwitch66,
		R.id.imageSwitch67,
		R.id.imageSwitch68,
		R.id.imageSwitch69,
		R.id.imageSwitch70,

		R.id.imageSwitch71,
		R.id.imageSwitch72,
		R.id.imageSwitch73,
		R.id.imageSwitch74,
		R.id.imageSwitch75,
		R.id.imageSwitch76,
		R.id.imageSwitch77,
		R.id.imageSwitch78,
		R.id.imageSwitch79,
		R.id.imageSwitch80,

		R.id.imageSwitch81,
		R.id.imageSwitch82,
		R.id.imageSwitch83,
		R.id.imageSwitch84,
		R.id.imageSwitch85,
		R.id.imageSwitch86,
		R.id.imageSwitch87,
		R.id.imageSwitch88,
		R.id.imageSwitch89,
		R.id.imageSwitch90,

		R.id.imageSwitch91,
		R.id.imageSwitch92,
		R.id.imageSwitch93,
		R.id.imageSwitch94,
		R.id.imageSwitch95,
		R.id.imageSwitch96,
		R.id.imageSwitch97,
		R.id.imageSwitch98,
		R.id.imageSwitch99,
		R.id.imageSwitch100
	};

	// Switch Background Shape View Layout
	private static final int[] layoutViewIDS = {
		R.id.linearLayoutSwitch01,
		R.id.linearLayoutSwitch02,
		R.id.linearLayoutSwitch03,
		R.id.linearLayoutSwitch04,
		R.id.linearLayoutSwitch05,
		R.id.linearLayoutSwitch06,
		R.id.linearLayoutSwitch07,
		R.id.linearLayoutSwitch08,
		R.id.linearLayoutSwitch09,
		R.id.linearLayoutSwitch10,

		R.id.linearLayoutSwitch11,
		R.id.linearLayoutSwitch12,
		R.id.linearLayoutSwitch13,
		R.id.linearLayoutSwitch14,
		R.id.linearLayoutSwitch15,
		R.id.linearLayoutSwitch16,
		R.id.linearLayoutSwitch17,
		R.id.linearLayoutSwitch18,
		R.id.linearLayoutSwitch19,
		R.id.linearLayoutSwitch20,

		R.id.linearLayoutSwitch21,
		R.id.linearLayoutSwitch22,
		R.id.linearLayoutSwitch23,
		R.id.linearLayoutSwitch24,
		R.id.linearLayoutSwitch25,
		R.id.linearLayoutSwitch26,
		R.id.linearLayoutSwitch27,
		R.id.linearLayoutSwitch28,
		R.id.linearLayoutSwitch29,
		R.id.linearLayoutSwitch30,

		R.id.linearLayoutSwitch31,
		R.id.linearLayoutSwitch32,
		R.id.linearLayoutSwitch33,
		R.id.linearLayoutSwitch34,
		R.id.linearLayoutSwitch35,
		R.id.linearLayoutSwitch36,
		R.id.linearLayoutSwitch37,
		R.id.linearLayoutSwitch38,
		R.id.linearLayoutSwitch39,
		R.id.linearLayoutSwitch40,

		R.id.linearLayoutSwitch41,
		R.id.linearLayoutSwitch42,
		R.id.linearLayoutSwitch43,
		R.id.linearLayoutSwitch44,
		R.id.linearLayoutSwitch45,
		R.id.linearLayoutSwitch46,
		R.id.linearLayoutSwitch47,
		R.id.linearLayoutSwitch48,
		R.id.linearLayoutSwitch49,
		R.id.linearLayoutSwitch50,

		R.id.linearLayoutSwitch51,
		R.id.linearLayoutSwitch52,
		R.id.linearLayoutSwitch53,
		R.id.linearLayoutSwitch54,
		R.id.linearLayoutSwitch55,
		R.id.linearLayoutSwitch56,
		R.id.linearLayoutSwitch57,
		R.id.linearLayoutSwitch58,
		R.id.linearLayoutSwitch59,
		R.id.linearLayoutSwitch60,

		R.id.linearLayoutSwitch61,
		R.id.linearLayoutSwitch62,
		R.id.linearLayoutSwitch63,
		R.id.linearLayoutSwitch64,
		R.id.linearLayoutSwitch65,
		R.id.linearLayoutSwitch66,
		R.id.linearLayoutSwitch67,
		R.id.linearLayoutSwitch68,
		R.id.linearLayoutSwitch69,
		R.id.linearLayoutSwitch70,

		R.id.linearLayoutSwitch71,
		R.id.linearLayoutSwitch72,
		R.id.linearLayoutSwitch73,
		R.id.linearLayoutSwitch74,
		R.id.linearLayoutSwitch75,
		R.id.linearLayoutSwitch76,
		R.id.linearLayoutSwitch77,
		R.id.linearLayoutSwitch78,
		R.id.linearLayoutSwitch79,
		R.id.linearLayoutSwitch80,

		R.id.linearLayoutSwitch81,
		R.id.linearLayoutSwitch82,
		R.id.linearLayoutSwitch83,
		R.id.linearLayoutSwitch84,
		R.id.linearLayoutSwitch85,
		R.id.linearLayoutSwitch86,
		R.id.linearLayoutSwitch87,
		R.id.linearLayoutSwitch88,
		R.id.linearLayoutSwitch89,
		R.id.linearLayoutSwitch90,

		R.id.linearLayoutSwitch91,
		R.id.linearLayoutSwitch92,
		R.id.linearLayoutSwitch93,
		R.id.linearLayoutSwitch94,
		R.id.linearLayoutSwitch95,
		R.id.linearLayoutSwitch96,
		R.id.linearLayoutSwitch97,
		R.id.linearLayoutSwitch98,
		R.id.linearLayoutSwitch99,
		R.id.linearLayoutSwitch100
	};

	// layout Type for various cell X N and N X cell option
	private static final int[] layoutGridIDS = {
		R.layout.widget_xml_grid_02xn,
		R.layout.widget_xml_grid_03xn,
		R.layout.widget_xml_grid_04xn,
		R.layout.widget_xml_grid_05xn,
		R.layout.widget_xml_grid_06xn,
		R.layout.widget_xml_grid_07xn,
		R.layout.widget_xml_grid_08xn,
		R.layout.widget_xml_grid_09xn,
		R.layout.widget_xml_grid_10xn,
		R.layout.widget_xml_grid_11xn,
		R.layout.widget_xml_grid_12xn,

		R.layout.widget_xml_grid_nx02,
		R.layout.widget_xml_grid_nx03,
		R.layout.widget_xml_grid_nx04,
		R.layout.widget_xml_grid_nx05,
		R.layout.widget_xml_grid_nx06,
		R.layout.widget_xml_grid_nx07,
		R.layout.widget_xml_grid_nx08,
		R.layout.widget_xml_grid_nx09,
		R.layout.widget_xml_grid_nx10,
		R.layout.widget_xml_grid_nx11,
		R.layout.widget_xml_grid_nx12,

		R.layout.widget_xml_grid_01xn,
		R.layout.widget_xml_grid_13xn,
		R.layout.widget_xml_grid_14xn,
		R.layout.widget_xml_grid_15xn,
		R.layout.widget_xml_grid_16xn,
		R.layout.widget_xml_grid_17xn,
		R.layout.widget_xml_grid_18xn,
		R.layout.widget_xml_grid_19xn,
		R.layout.widget_xml_grid_20xn,
		R.layout.widget_xml_grid_21xn,
		R.layout.widget_xml_grid_22xn,
		R.layout.widget_xml_grid_23xn,
		R.layout.widget_xml_grid_24xn,
		R.layout.widget_xml_grid_25xn,

		R.layout.widget_xml_grid_nx01,
		R.layout.widget_xml_grid_nx13,
		R.layout.widget_xml_grid_nx14,
		R.layout.widget_xml_grid_nx15,
		R.layout.widget_xml_grid_nx16,
		R.layout.widget_xml_grid_nx17,
		R.layout.widget_xml_grid_nx18,
		R.layout.widget_xml_grid_nx19,
		R.layout.widget_xml_grid_nx20,
		R.layout.widget_xml_grid_nx21,
		R.layout.widget_xml_grid_nx22,
		R.layout.widget_xml_grid_nx23,
		R.layout.widget_xml_grid_nx24,
		R.layout.widget_xml_grid_nx25
	};

	// Switch direction for each entry of layoutGridIDS, in the same order:
	// 0 for the "xN" layouts, 1 for the "Nx" layouts
	private static final int[] switchDirection = {
		0,	// 02xN
		0,	// 03xN
		0,	// 04xN
		0,	// 05xN
		0,	// 06xN
		0,	// 07xN
		0,	// 08xN
		0,	// 09xN
		0,	// 10xN
		0,	// 11xN
		0,	// 12xN
		1,	// Nx02
		1,	// Nx03
		1,	// Nx04
		1,	// Nx05
		1,	// Nx06
		1,	// Nx07
		1,	// Nx08
		1,	// Nx09
		1,	// Nx10
		1,	// Nx11
		1,	// Nx12

		0,	// 01xN
		0,	// 13xN
		0,	// 14xN
		0,	// 15xN
		0,	// 16xN
		0,	// 17xN
		0,	// 18xN
		0,	// 19xN
		0,	// 20xN
		0,	// 21xN
		0,	// 22xN
		0,	// 23xN
		0,	// 24xN
		0,	// 25xN

		1,	// Nx01
		1,	// Nx13
		1,	// Nx14
		1,	// Nx15
		1,	// Nx16
		1,	// Nx17
		1,	// Nx18
		1,	// Nx19
		1,	// Nx20
		1,	// Nx21
		1,	// Nx22
		1,	// Nx23
		1,	// Nx24
		1	// Nx25
	};

}
