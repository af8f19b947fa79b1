/*
 * Maps this module's layout resources to their data binding classes, and maps view tags back to
 * layout ids. A layout id is first turned into a small local constant by the static table, and the
 * root view's tag is then checked before the matching binding is built. The tag-to-layout table is
 * kept in a nested holder class. Layouts this mapper does not know give null or 0, and
 * collectDependencies supplies the other mappers that cover the remaining layouts.
 */
package de.blinkt.openvpn;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.darwinsoft.denavpn.R;

import app.binding.AboutBindingImpl;
import app.binding.BottomSheetBindingImpl;
import app.binding.ConnectedBindingImpl;
import app.binding.IpInfoBindingImpl;
import app.binding.ItemBinding;
import app.binding.LanguageItemBinding;
import app.binding.LanguageListBinding;
import app.binding.MainBinding;
import app.binding.MainScreenAdBindingImpl;
import app.binding.MainScreenBindingImpl;
import app.binding.SpeedTestActivityBindingImpl;
import app.binding.SpeedTestBinding;
import app.binding.TermsActivityBindingImpl;
import app.binding.WebViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants run from 1 to 14 so that 0, which SparseIntArray returns for an absent key,
     * can mean "not a layout of this module".
     */
    private static final int LAYOUT_ABOUTACTIVITY = 1;

    private static final int LAYOUT_CONNECTEDACTIVITY = 2;

    private static final int LAYOUT_IPINFOACTIVITY = 3;

    private static final int LAYOUT_ITEMLANGUAGE = 4;

    private static final int LAYOUT_ITEMSPEEDTESTSERVER = 5;

    private static final int LAYOUT_ITEMVPN = 6;

    private static final int LAYOUT_LANGUAGEACTIVITY = 7;

    private static final int LAYOUT_MAINACTIVITY = 8;

    private static final int LAYOUT_MAINACTIVITYCONTENT = 9;

    private static final int LAYOUT_MAINACTIVITYCONTENTOLD = 10;

    private static final int LAYOUT_SERVERLISTBOTTOMSHEET = 11;

    private static final int LAYOUT_SPEEDTESTACTIVITY = 12;

    private static final int LAYOUT_TERMSACTIVITY = 13;

    private static final int LAYOUT_WEBVIEWACTIVITY = 14;

    /**
     * Keyed by R.layout id, valued by the local constants above; the initial capacity matches the
     * 14 entries added below.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(14);

    static {
        layoutIds.put(R.layout.about_activity, LAYOUT_ABOUTACTIVITY);
        layoutIds.put(R.layout.connected_activity, LAYOUT_CONNECTEDACTIVITY);
        layoutIds.put(R.layout.ip_info_activity, LAYOUT_IPINFOACTIVITY);
        layoutIds.put(R.layout.item_language, LAYOUT_ITEMLANGUAGE);
        layoutIds.put(R.layout.item_speed_test_server, LAYOUT_ITEMSPEEDTESTSERVER);
        layoutIds.put(R.layout.item_vpn, LAYOUT_ITEMVPN);
        layoutIds.put(R.layout.language_activity, LAYOUT_LANGUAGEACTIVITY);
        layoutIds.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
        layoutIds.put(R.layout.main_activity_content, LAYOUT_MAINACTIVITYCONTENT);
        layoutIds.put(R.layout.main_activity_content_old, LAYOUT_MAINACTIVITYCONTENTOLD);
        layoutIds.put(R.layout.server_list_bottom_sheet, LAYOUT_SERVERLISTBOTTOMSHEET);
        layoutIds.put(R.layout.speed_test_activity, LAYOUT_SPEEDTESTACTIVITY);
        layoutIds.put(R.layout.terms_activity, LAYOUT_TERMSACTIVITY);
        layoutIds.put(R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Two extra mappers: the data binding base adapters mapper and the mapper from the library
        // package referenced below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new dev.darwinsoft.library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id gives 0 here, so the branch is skipped and null is returned.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read before the switch because every known layout needs it; an untagged
            // root view fails at once, whichever layout was asked for.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ABOUTACTIVITY: {
                    // Each layout's root must carry the tag "layout/<layout name>_0". For example,
                    // a view tagged "layout/item_vpn_0" but passed with the about_activity id
                    // reaches this check and throws, instead of getting the wrong binding class.
                    if ("layout/about_activity_0".equals(tag)) {
                        return new AboutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for about_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_CONNECTEDACTIVITY: {
                    if ("layout/connected_activity_0".equals(tag)) {
                        return new ConnectedBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for connected_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_IPINFOACTIVITY: {
                    if ("layout/ip_info_activity_0".equals(tag)) {
                        return new IpInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ip_info_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLANGUAGE: {
                    if ("layout/item_language_0".equals(tag)) {
                        return new LanguageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_language is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSPEEDTESTSERVER: {
                    if ("layout/item_speed_test_server_0".equals(tag)) {
                        return new SpeedTestBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_speed_test_server is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVPN: {
                    if ("layout/item_vpn_0".equals(tag)) {
                        return new ItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_vpn is invalid. Received: " + tag);
                }
                case  LAYOUT_LANGUAGEACTIVITY: {
                    if ("layout/language_activity_0".equals(tag)) {
                        return new LanguageListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for language_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINACTIVITY: {
                    if ("layout/main_activity_0".equals(tag)) {
                        return new MainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINACTIVITYCONTENT: {
                    if ("layout/main_activity_content_0".equals(tag)) {
                        return new MainScreenBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_activity_content is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINACTIVITYCONTENTOLD: {
                    if ("layout/main_activity_content_old_0".equals(tag)) {
                        return new MainScreenAdBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_activity_content_old is invalid. Received: " + tag);
                }
                case  LAYOUT_SERVERLISTBOTTOMSHEET: {
                    if ("layout/server_list_bottom_sheet_0".equals(tag)) {
                        return new BottomSheetBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for server_list_bottom_sheet is invalid. Received: " + tag);
                }
                case  LAYOUT_SPEEDTESTACTIVITY: {
                    if ("layout/speed_test_activity_0".equals(tag)) {
                        return new SpeedTestActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for speed_test_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_TERMSACTIVITY: {
                    if ("layout/terms_activity_0".equals(tag)) {
                        return new TermsActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for terms_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_WEBVIEWACTIVITY: {
                    if ("layout/web_view_activity_0".equals(tag)) {
                        return new WebViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from layoutIds, because every case above either
        // returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root view's tag is examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Id 0 maps to "_all", and any id above 2 maps to null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Every layout names its handler (activity or presenter) variable 1 and its item 2.
        return localId == 0 ? "_all" : localId == 1 ? "handler" : localId == 2 ? "item" : null;
    }

    /**
     * Returns 0 for a null tag and for any tag missing from the table. For example,
     * "layout/item_vpn_0" gives R.layout.item_vpn, which layoutIds then turns into 6.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The first call here triggers LayoutTags' static initializer, so the table is only filled
        // once a tag lookup is made.
        Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holder for the reverse table, the inverse of layoutIds with tag strings as keys. Keep both
     * tables in step when a layout is added.
     */
    private static class LayoutTags {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(14);

        static {
            tagToLayoutId.put("layout/about_activity_0", R.layout.about_activity);
            tagToLayoutId.put("layout/connected_activity_0", R.layout.connected_activity);
            tagToLayoutId.put("layout/ip_info_activity_0", R.layout.ip_info_activity);
            tagToLayoutId.put("layout/item_language_0", R.layout.item_language);
            tagToLayoutId.put("layout/item_speed_test_server_0", R.layout.item_speed_test_server);
            tagToLayoutId.put("layout/item_vpn_0", R.layout.item_vpn);
            tagToLayoutId.put("layout/language_activity_0", R.layout.language_activity);
            tagToLayoutId.put("layout/main_activity_0", R.layout.main_activity);
            tagToLayoutId.put("layout/main_activity_content_0", R.layout.main_activity_content);
            tagToLayoutId.put("layout/main_activity_content_old_0", R.layout.main_activity_content_old);
            tagToLayoutId.put("layout/server_list_bottom_sheet_0", R.layout.server_list_bottom_sheet);
            tagToLayoutId.put("layout/speed_test_activity_0", R.layout.speed_test_activity);
            tagToLayoutId.put("layout/terms_activity_0", R.layout.terms_activity);
            tagToLayoutId.put("layout/web_view_activity_0", R.layout.web_view_activity);
        }
    }
}
