/*
 * Turns layout resource IDs into concrete binding objects for the androidx data binding framework,
 * and answers the reverse and name queries that framework asks of a mapper. A binding request goes
 * from a resource ID through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. The switch in
 * getDataBinder then picks that constant's branch, checks that the root view carries the matching
 * "layout/<name>_0" tag, and builds the matching BindingImpl. getLayoutId runs the reverse path
 * from tag string to resource ID through InnerLayoutIdLookup, and convertBrIdToString reads names
 * from InnerBrLookup. The tables are static, filled once in static initialisers and only read by
 * this class afterwards, so a new layout needs a constant, a put in both layout tables and a
 * switch case, or it resolves one way only.
 */
package no.calnovan.pro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.calnovan.pro.databinding.AgeListItemBindingImpl;
import no.calnovan.pro.databinding.DialogAppUpdateBindingImpl;
import no.calnovan.pro.databinding.HelpBottomDialogBindingImpl;
import no.calnovan.pro.databinding.HomeScreenBindingImpl;
import no.calnovan.pro.databinding.IntroPageContentBindingImpl;
import no.calnovan.pro.databinding.IntroductionFragmentBindingImpl;
import no.calnovan.pro.databinding.InvitationAuthScreenBindingImpl;
import no.calnovan.pro.databinding.InvitationWelcomeScreenBindingImpl;
import no.calnovan.pro.databinding.LandingActivityBindingImpl;
import no.calnovan.pro.databinding.LiveTestScreenBindingImpl;
import no.calnovan.pro.databinding.MainScreenBindingImpl;
import no.calnovan.pro.databinding.ProcedureResultListItemBindingImpl;
import no.calnovan.pro.databinding.ProfileAddressScreenBindingImpl;
import no.calnovan.pro.databinding.ProfileEditScreenBindingImpl;
import no.calnovan.pro.databinding.ProfileInfoScreenBindingImpl;
import no.calnovan.pro.databinding.ProfileTabContentScreenBindingImpl;
import no.calnovan.pro.databinding.QrscannerScreenBindingImpl;
import no.calnovan.pro.databinding.QuestionAgeScreenBindingImpl;
import no.calnovan.pro.databinding.QuestionGenderScreenBindingImpl;
import no.calnovan.pro.databinding.QuestionHistoryScreenBindingImpl;
import no.calnovan.pro.databinding.QuestionIntroScreenBindingImpl;
import no.calnovan.pro.databinding.QuestionReviewScreenBindingImpl;
import no.calnovan.pro.databinding.ReportAccessListItemBindingImpl;
import no.calnovan.pro.databinding.ReportListItemBindingImpl;
import no.calnovan.pro.databinding.ResultDetailsScreenBindingImpl;
import no.calnovan.pro.databinding.ResultScreenBindingImpl;
import no.calnovan.pro.databinding.ResultsTabContentScreenBindingImpl;
import no.calnovan.pro.databinding.SearchSensorScreenBindingImpl;
import no.calnovan.pro.databinding.SelfTestCarouselScreenBindingImpl;
import no.calnovan.pro.databinding.SettingsScreenBindingImpl;
import no.calnovan.pro.databinding.ShareCodeDialogBindingImpl;
import no.calnovan.pro.databinding.SplashFragmentBindingImpl;
import no.calnovan.pro.databinding.StartTestScreenBindingImpl;
import no.calnovan.pro.databinding.TapToMarkBottomDialogBindingImpl;
import no.calnovan.pro.databinding.TermsScreenBindingImpl;
import no.calnovan.pro.databinding.TestTabContentScreenBindingImpl;
import no.calnovan.pro.databinding.TipsBottomDialogBindingImpl;

/**
 * Holds no instance state; every override works only from the static tables below, and
 * getDataBinder returns null rather than throwing for any layout ID not listed here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants run densely from 1 to 37, one per layout, and each must be positive and
   * distinct: getDataBinder treats 0, the SparseIntArray default for an absent key, as an unknown
   * layout, and two layouts sharing a value would send both to one case.
   */
  private static final int LAYOUT_AGELISTITEM = 1;

  private static final int LAYOUT_DIALOGAPPUPDATE = 2;

  private static final int LAYOUT_HELPBOTTOMDIALOG = 3;

  private static final int LAYOUT_HOMESCREEN = 4;

  /**
   * The value 6 here and 5 on the next constant follow the order in which the static block
   * registers layouts (intro_page_content before introduction_fragment), not the order of
   * declaration; only that the values are distinct affects lookups.
   */
  private static final int LAYOUT_INTRODUCTIONFRAGMENT = 6;

  private static final int LAYOUT_INTROPAGECONTENT = 5;

  private static final int LAYOUT_INVITATIONAUTHSCREEN = 7;

  private static final int LAYOUT_INVITATIONWELCOMESCREEN = 8;

  private static final int LAYOUT_LANDINGACTIVITY = 9;

  private static final int LAYOUT_LIVETESTSCREEN = 10;

  private static final int LAYOUT_MAINSCREEN = 11;

  private static final int LAYOUT_PROCEDURERESULTLISTITEM = 12;

  private static final int LAYOUT_PROFILEADDRESSSCREEN = 13;

  private static final int LAYOUT_PROFILEEDITSCREEN = 14;

  private static final int LAYOUT_PROFILEINFOSCREEN = 15;

  private static final int LAYOUT_PROFILETABCONTENTSCREEN = 16;

  private static final int LAYOUT_QRSCANNERSCREEN = 17;

  private static final int LAYOUT_QUESTIONAGESCREEN = 18;

  private static final int LAYOUT_QUESTIONGENDERSCREEN = 19;

  private static final int LAYOUT_QUESTIONHISTORYSCREEN = 20;

  private static final int LAYOUT_QUESTIONINTROSCREEN = 21;

  private static final int LAYOUT_QUESTIONREVIEWSCREEN = 22;

  private static final int LAYOUT_REPORTACCESSLISTITEM = 23;

  private static final int LAYOUT_REPORTLISTITEM = 24;

  private static final int LAYOUT_RESULTDETAILSSCREEN = 25;

  private static final int LAYOUT_RESULTSCREEN = 26;

  private static final int LAYOUT_RESULTSTABCONTENTSCREEN = 27;

  private static final int LAYOUT_SEARCHSENSORSCREEN = 28;

  private static final int LAYOUT_SELFTESTCAROUSELSCREEN = 29;

  private static final int LAYOUT_SETTINGSSCREEN = 30;

  private static final int LAYOUT_SHARECODEDIALOG = 31;

  private static final int LAYOUT_SPLASHFRAGMENT = 32;

  private static final int LAYOUT_STARTTESTSCREEN = 33;

  private static final int LAYOUT_TAPTOMARKBOTTOMDIALOG = 34;

  private static final int LAYOUT_TERMSSCREEN = 35;

  private static final int LAYOUT_TESTTABCONTENTSCREEN = 36;

  private static final int LAYOUT_TIPSBOTTOMDIALOG = 37;

  /**
   * Maps a resource ID from R.layout to its local constant; the initial capacity of 37 matches the
   * number of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Each put pairs one layout resource with its constant; a layout left out here makes get
    // return 0, so getDataBinder returns null for it even if a case for it exists below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.age_list_item, LAYOUT_AGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_update, LAYOUT_DIALOGAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_bottom_dialog, LAYOUT_HELPBOTTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_screen, LAYOUT_HOMESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intro_page_content, LAYOUT_INTROPAGECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.introduction_fragment, LAYOUT_INTRODUCTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invitation_auth_screen, LAYOUT_INVITATIONAUTHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invitation_welcome_screen, LAYOUT_INVITATIONWELCOMESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.landing_activity, LAYOUT_LANDINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_test_screen, LAYOUT_LIVETESTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_screen, LAYOUT_MAINSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.procedure_result_list_item, LAYOUT_PROCEDURERESULTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_address_screen, LAYOUT_PROFILEADDRESSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_edit_screen, LAYOUT_PROFILEEDITSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_info_screen, LAYOUT_PROFILEINFOSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_tab_content_screen, LAYOUT_PROFILETABCONTENTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qrscanner_screen, LAYOUT_QRSCANNERSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_age_screen, LAYOUT_QUESTIONAGESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_gender_screen, LAYOUT_QUESTIONGENDERSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_history_screen, LAYOUT_QUESTIONHISTORYSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_intro_screen, LAYOUT_QUESTIONINTROSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_review_screen, LAYOUT_QUESTIONREVIEWSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_access_list_item, LAYOUT_REPORTACCESSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_list_item, LAYOUT_REPORTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.result_details_screen, LAYOUT_RESULTDETAILSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.result_screen, LAYOUT_RESULTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.results_tab_content_screen, LAYOUT_RESULTSTABCONTENTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_sensor_screen, LAYOUT_SEARCHSENSORSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.self_test_carousel_screen, LAYOUT_SELFTESTCAROUSELSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen, LAYOUT_SETTINGSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_code_dialog, LAYOUT_SHARECODEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_fragment, LAYOUT_SPLASHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.start_test_screen, LAYOUT_STARTTESTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tap_to_mark_bottom_dialog, LAYOUT_TAPTOMARKBOTTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.terms_screen, LAYOUT_TERMSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_tab_content_screen, LAYOUT_TESTTABCONTENTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tips_bottom_dialog, LAYOUT_TIPSBOTTOMDIALOG);
  }

  /**
   * Builds the binding for a single root view. For a listed layout the view's tag is required: a
   * null tag throws RuntimeException, and a tag other than the exact string expected for that
   * layout throws IllegalArgumentException naming the layout and the tag received. An unlisted
   * layoutId returns null without reading the tag at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Absent keys come back as 0, for example a resource ID that was never put into the lookup.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only values above 0 name a layout this class knows, so the tag is read only for those.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Checked once before the switch so that no case has to handle a missing tag itself.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below has the same shape: compare the tag with one literal, return a new
      // binding on a match, otherwise throw; no case falls through, since each branch ends in
      // return or throw.
      switch(localizedLayoutId) {
        case  LAYOUT_AGELISTITEM: {
          // equals is called on the literal, not on the tag, so any tag object is accepted here; a
          // non-String tag simply fails the comparison and reaches the throw. Example: tag
          // "layout/age_list_item_0" builds AgeListItemBindingImpl, while "layout/age_list_item_1"
          // throws.
          if ("layout/age_list_item_0".equals(tag)) {
            return new AgeListItemBindingImpl(component, view);
          }
          // The message includes the tag actually found, which shows when a view was inflated from
          // a different layout than the ID passed in.
          throw new IllegalArgumentException("The tag for age_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPUPDATE: {
          if ("layout/dialog_app_update_0".equals(tag)) {
            return new DialogAppUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_update is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPBOTTOMDIALOG: {
          if ("layout/help_bottom_dialog_0".equals(tag)) {
            return new HelpBottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for help_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESCREEN: {
          if ("layout/home_screen_0".equals(tag)) {
            return new HomeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_screen is invalid. Received: " + tag);
        }
        // Cases run in order of constant value, so intro_page_content (5) comes before
        // introduction_fragment (6) even though their constants are declared the other way round;
        // case order has no effect on which case runs.
        case  LAYOUT_INTROPAGECONTENT: {
          if ("layout/intro_page_content_0".equals(tag)) {
            return new IntroPageContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intro_page_content is invalid. Received: " + tag);
        }
        case  LAYOUT_INTRODUCTIONFRAGMENT: {
          if ("layout/introduction_fragment_0".equals(tag)) {
            return new IntroductionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for introduction_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITATIONAUTHSCREEN: {
          if ("layout/invitation_auth_screen_0".equals(tag)) {
            return new InvitationAuthScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invitation_auth_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITATIONWELCOMESCREEN: {
          if ("layout/invitation_welcome_screen_0".equals(tag)) {
            return new InvitationWelcomeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invitation_welcome_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_LANDINGACTIVITY: {
          if ("layout/landing_activity_0".equals(tag)) {
            return new LandingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for landing_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVETESTSCREEN: {
          if ("layout/live_test_screen_0".equals(tag)) {
            return new LiveTestScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_test_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSCREEN: {
          if ("layout/main_screen_0".equals(tag)) {
            return new MainScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PROCEDURERESULTLISTITEM: {
          if ("layout/procedure_result_list_item_0".equals(tag)) {
            return new ProcedureResultListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for procedure_result_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEADDRESSSCREEN: {
          if ("layout/profile_address_screen_0".equals(tag)) {
            return new ProfileAddressScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_address_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEEDITSCREEN: {
          if ("layout/profile_edit_screen_0".equals(tag)) {
            return new ProfileEditScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_edit_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEINFOSCREEN: {
          if ("layout/profile_info_screen_0".equals(tag)) {
            return new ProfileInfoScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_info_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILETABCONTENTSCREEN: {
          if ("layout/profile_tab_content_screen_0".equals(tag)) {
            return new ProfileTabContentScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_tab_content_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_QRSCANNERSCREEN: {
          if ("layout/qrscanner_screen_0".equals(tag)) {
            return new QrscannerScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for qrscanner_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONAGESCREEN: {
          if ("layout/question_age_screen_0".equals(tag)) {
            return new QuestionAgeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_age_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONGENDERSCREEN: {
          if ("layout/question_gender_screen_0".equals(tag)) {
            return new QuestionGenderScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_gender_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONHISTORYSCREEN: {
          if ("layout/question_history_screen_0".equals(tag)) {
            return new QuestionHistoryScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_history_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONINTROSCREEN: {
          if ("layout/question_intro_screen_0".equals(tag)) {
            return new QuestionIntroScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_intro_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONREVIEWSCREEN: {
          if ("layout/question_review_screen_0".equals(tag)) {
            return new QuestionReviewScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_review_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTACCESSLISTITEM: {
          if ("layout/report_access_list_item_0".equals(tag)) {
            return new ReportAccessListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_access_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTLISTITEM: {
          if ("layout/report_list_item_0".equals(tag)) {
            return new ReportListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RESULTDETAILSSCREEN: {
          if ("layout/result_details_screen_0".equals(tag)) {
            return new ResultDetailsScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for result_details_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_RESULTSCREEN: {
          if ("layout/result_screen_0".equals(tag)) {
            return new ResultScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for result_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_RESULTSTABCONTENTSCREEN: {
          if ("layout/results_tab_content_screen_0".equals(tag)) {
            return new ResultsTabContentScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for results_tab_content_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSENSORSCREEN: {
          if ("layout/search_sensor_screen_0".equals(tag)) {
            return new SearchSensorScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_sensor_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SELFTESTCAROUSELSCREEN: {
          if ("layout/self_test_carousel_screen_0".equals(tag)) {
            return new SelfTestCarouselScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for self_test_carousel_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSCREEN: {
          if ("layout/settings_screen_0".equals(tag)) {
            return new SettingsScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SHARECODEDIALOG: {
          if ("layout/share_code_dialog_0".equals(tag)) {
            return new ShareCodeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_code_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHFRAGMENT: {
          if ("layout/splash_fragment_0".equals(tag)) {
            return new SplashFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STARTTESTSCREEN: {
          if ("layout/start_test_screen_0".equals(tag)) {
            return new StartTestScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for start_test_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_TAPTOMARKBOTTOMDIALOG: {
          if ("layout/tap_to_mark_bottom_dialog_0".equals(tag)) {
            return new TapToMarkBottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tap_to_mark_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSSCREEN: {
          if ("layout/terms_screen_0".equals(tag)) {
            return new TermsScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_TESTTABCONTENTSCREEN: {
          if ("layout/test_tab_content_screen_0".equals(tag)) {
            return new TestTabContentScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for test_tab_content_screen is invalid. Received: " + tag);
        }
        // Last case, constant 37; a new layout needs a constant above 37, a put in both layout
        // tables and a case here.
        case  LAYOUT_TIPSBOTTOMDIALOG: {
          if ("layout/tips_bottom_dialog_0".equals(tag)) {
            return new TipsBottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tips_bottom_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0; all 37 constants have cases, and each case returns
    // or throws.
    return null;
  }

  /**
   * Variant for a binding that spans several root views. It returns null for a null or empty array
   * and for an unlisted layout. For a listed layout it requires the first view to carry a tag,
   * throwing RuntimeException if not, and then still returns null, because no layout here has a
   * multi-root case to build.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot throw ArrayIndexOutOfBoundsException on an empty
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Result for every path that gets past the checks above.
    return null;
  }

  /**
   * Reverse of the binding lookup: maps a root tag string such as "layout/home_screen_0" to
   * R.layout.home_screen. A null tag returns 0 before the map is touched, and an unknown tag also
   * returns 0, so the caller cannot tell the two apart.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup loads that nested class and runs its static block,
    // so its map is built on the first call rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing key is mapped to 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric binding-variable ID to its name: 0 gives "_all", 1 gives "viewModel", and any
   * other value gives null, the SparseArray default for a missing key. As with getLayoutId, the
   * first call loads InnerBrLookup and fills its table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers this one relies on; here exactly one, the base-adapters mapper from
   * the androidx data binding library. A new list and a new mapper are built on every call, so a
   * caller may change the list without touching any shared state.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because its simple name is the same as this class's, so an import would
    // clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table behind convertBrIdToString, kept in its own nested class so that it is filled only when
   * first used.
   */
  private static class InnerBrLookup {
    /**
     * Initial capacity 2 matches the two entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys are the numeric IDs convertBrIdToString receives; changing a key, or using an ID with
      // no entry here, makes that method return the wrong name or null.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Table behind getLayoutId; its keys are the same tag literals getDataBinder compares against,
   * so each pair here must match a case in that switch and an entry in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for the 37 entries put below; a repeated key would silently replace the earlier value,
     * so each tag literal must appear once.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Round trip example: getLayoutId("layout/age_list_item_0") returns R.layout.age_list_item,
      // and passing that ID to getDataBinder reaches case LAYOUT_AGELISTITEM, which accepts the
      // same tag string.
      sKeys.put("layout/age_list_item_0", R.layout.age_list_item);
      sKeys.put("layout/dialog_app_update_0", R.layout.dialog_app_update);
      sKeys.put("layout/help_bottom_dialog_0", R.layout.help_bottom_dialog);
      sKeys.put("layout/home_screen_0", R.layout.home_screen);
      sKeys.put("layout/intro_page_content_0", R.layout.intro_page_content);
      sKeys.put("layout/introduction_fragment_0", R.layout.introduction_fragment);
      sKeys.put("layout/invitation_auth_screen_0", R.layout.invitation_auth_screen);
      sKeys.put("layout/invitation_welcome_screen_0", R.layout.invitation_welcome_screen);
      sKeys.put("layout/landing_activity_0", R.layout.landing_activity);
      sKeys.put("layout/live_test_screen_0", R.layout.live_test_screen);
      sKeys.put("layout/main_screen_0", R.layout.main_screen);
      sKeys.put("layout/procedure_result_list_item_0", R.layout.procedure_result_list_item);
      sKeys.put("layout/profile_address_screen_0", R.layout.profile_address_screen);
      sKeys.put("layout/profile_edit_screen_0", R.layout.profile_edit_screen);
      sKeys.put("layout/profile_info_screen_0", R.layout.profile_info_screen);
      sKeys.put("layout/profile_tab_content_screen_0", R.layout.profile_tab_content_screen);
      sKeys.put("layout/qrscanner_screen_0", R.layout.qrscanner_screen);
      sKeys.put("layout/question_age_screen_0", R.layout.question_age_screen);
      sKeys.put("layout/question_gender_screen_0", R.layout.question_gender_screen);
      sKeys.put("layout/question_history_screen_0", R.layout.question_history_screen);
      sKeys.put("layout/question_intro_screen_0", R.layout.question_intro_screen);
      sKeys.put("layout/question_review_screen_0", R.layout.question_review_screen);
      sKeys.put("layout/report_access_list_item_0", R.layout.report_access_list_item);
      sKeys.put("layout/report_list_item_0", R.layout.report_list_item);
      sKeys.put("layout/result_details_screen_0", R.layout.result_details_screen);
      sKeys.put("layout/result_screen_0", R.layout.result_screen);
      sKeys.put("layout/results_tab_content_screen_0", R.layout.results_tab_content_screen);
      sKeys.put("layout/search_sensor_screen_0", R.layout.search_sensor_screen);
      sKeys.put("layout/self_test_carousel_screen_0", R.layout.self_test_carousel_screen);
      sKeys.put("layout/settings_screen_0", R.layout.settings_screen);
      sKeys.put("layout/share_code_dialog_0", R.layout.share_code_dialog);
      sKeys.put("layout/splash_fragment_0", R.layout.splash_fragment);
      sKeys.put("layout/start_test_screen_0", R.layout.start_test_screen);
      sKeys.put("layout/tap_to_mark_bottom_dialog_0", R.layout.tap_to_mark_bottom_dialog);
      sKeys.put("layout/terms_screen_0", R.layout.terms_screen);
      sKeys.put("layout/test_tab_content_screen_0", R.layout.test_tab_content_screen);
      // Last entry; the 37 puts here, the 37 in INTERNAL_LAYOUT_ID_LOOKUP and the 37 switch cases
      // cover the same set of layouts.
      sKeys.put("layout/tips_bottom_dialog_0", R.layout.tips_bottom_dialog);
    }
  }
}
