/*
 * Checks the data-binding mapper under Robolectric. Each layout in LAYOUTS, inflated through
 * DataBindingUtil in a real activity context, must produce a binding whose class is the named one
 * in the app.binding package. A root view whose tag has been altered must make the mapper's
 * getDataBinder throw IllegalArgumentException instead of returning a binding.
 */
package de.blinkt.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import dev.darwinsoft.denavpn.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    /**
     * Each row is {layout id, expected simple class name}. The id is cast back to Integer for
     * inflating, and the name gets the app.binding. prefix before it is compared with the
     * binding's class name.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.about_activity, "AboutBindingImpl"}, {R.layout.connected_activity, "ConnectedBindingImpl"},
            {R.layout.ip_info_activity, "IpInfoBindingImpl"}, {R.layout.item_language, "LanguageItemBinding"},
            {R.layout.item_speed_test_server, "SpeedTestBinding"}, {R.layout.item_vpn, "ItemBinding"},
            {R.layout.language_activity, "LanguageListBinding"}, {R.layout.main_activity, "MainBinding"},
            {R.layout.main_activity_content, "MainScreenBindingImpl"}, {R.layout.main_activity_content_old, "MainScreenAdBindingImpl"},
            {R.layout.server_list_bottom_sheet, "BottomSheetBindingImpl"}, {R.layout.speed_test_activity, "SpeedTestActivityBindingImpl"},
            {R.layout.terms_activity, "TermsActivityBindingImpl"}, {R.layout.web_view_activity, "WebViewBindingImpl"}};

    @Test
    public void everyLayoutInflatesIntoItsBindingAndAWrongTagIsRefused() {
        // An activity built with setup() gives the inflater a themed context; a null parent with
        // attachToRoot false inflates each layout on its own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Object[] layout : LAYOUTS) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) layout[0], null, false);
            assertEquals("app.binding." + layout[1], binding.getClass().getName());
        }
        View root = inflater.inflate(R.layout.about_activity, null, false);
        // The root is a valid about_activity layout whose tag has been changed, so the expected
        // throw shows the mapper checks the tag and not only the layout id.
        root.setTag("layout/about_activity_1");
        assertThrows(IllegalArgumentException.class, () -> new DataBinderMapperImpl().getDataBinder(null, root, R.layout.about_activity));
    }
}
