/*
 * Maps inflated layout views to their generated binding classes for thirteen layouts. A resource
 * layout id is first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag is then checked against the expected "layout/<name>_0" string before the matching
 * binding is constructed. getLayoutId goes the other way, from tag string to resource id, through
 * a separate lazily loaded map, and convertBrIdToString resolves binding variable ids. Adding or
 * removing a layout means keeping the constant, both maps and the switch case in step.
 */
package com.belvarex.smartcast.casttv.screenmirroring;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityPermissionBindingImpl;
import databinding.ActivitySettingBindingImpl;
import databinding.AdsShimmerNativeFullscreenBindingImpl;
import databinding.DialogExitAppBindingImpl;
import databinding.DialogRateBindingImpl;
import databinding.FragmentRemoteBindingImpl;
import databinding.FragmentRemoteFireTvBindingImpl;
import databinding.FragmentRemoteLgBindingImpl;
import databinding.FragmentRemoteRokuBindingImpl;
import databinding.FragmentRemoteSamsungBindingImpl;
import databinding.FragmentRemoteSonyBindingImpl;
import databinding.FragmentScreenSmWebBindingImpl;
import databinding.ShimmerAdsSmallHaveMediaBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean an unknown layout. Each constant must match exactly one case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYPERMISSION = 1;

  private static final int LAYOUT_ACTIVITYSETTING = 2;

  private static final int LAYOUT_ADSSHIMMERNATIVEFULLSCREEN = 3;

  private static final int LAYOUT_DIALOGEXITAPP = 4;

  private static final int LAYOUT_DIALOGRATE = 5;

  private static final int LAYOUT_FRAGMENTREMOTE = 6;

  private static final int LAYOUT_FRAGMENTREMOTEFIRETV = 7;

  private static final int LAYOUT_FRAGMENTREMOTELG = 8;

  private static final int LAYOUT_FRAGMENTREMOTEROKU = 9;

  private static final int LAYOUT_FRAGMENTREMOTESAMSUNG = 10;

  private static final int LAYOUT_FRAGMENTREMOTESONY = 11;

  private static final int LAYOUT_FRAGMENTSCREENSMWEB = 12;

  private static final int LAYOUT_SHIMMERADSSMALLHAVEMEDIA = 13;

  /**
   * Maps resource layout ids to the local constants above. It is filled once in the static block
   * when the class loads, and its capacity of 13 equals the number of entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Every layout put here needs a tag entry with the same name in InnerLayoutIdLookup, or
    // getLayoutId cannot map its tag back to the resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ads_shimmer_native_fullscreen, LAYOUT_ADSSHIMMERNATIVEFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_exit_app, LAYOUT_DIALOGEXITAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate, LAYOUT_DIALOGRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote, LAYOUT_FRAGMENTREMOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_fire_tv, LAYOUT_FRAGMENTREMOTEFIRETV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_lg, LAYOUT_FRAGMENTREMOTELG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_roku, LAYOUT_FRAGMENTREMOTEROKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_samsung, LAYOUT_FRAGMENTREMOTESAMSUNG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_sony, LAYOUT_FRAGMENTREMOTESONY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_screen_sm_web, LAYOUT_FRAGMENTSCREENSMWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_ads_small_have_media, LAYOUT_SHIMMERADSSMALLHAVEMEDIA);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id gives 0 here, which skips the whole block and falls through to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout was inflated. An untagged view cannot be
      // matched, so it fails with an exception instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Worked case: layoutId R.layout.dialog_rate gives local id 5, the tag must equal
      // "layout/dialog_rate_0", and a DialogRateBindingImpl is returned. Any other tag, such as
      // one from a different layout, throws IllegalArgumentException quoting the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPERMISSION: {
          if ("layout/activity_permission_0".equals(tag)) {
            return new ActivityPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ADSSHIMMERNATIVEFULLSCREEN: {
          if ("layout/ads_shimmer_native_fullscreen_0".equals(tag)) {
            return new AdsShimmerNativeFullscreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ads_shimmer_native_fullscreen is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEXITAPP: {
          if ("layout/dialog_exit_app_0".equals(tag)) {
            return new DialogExitAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_exit_app is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATE: {
          if ("layout/dialog_rate_0".equals(tag)) {
            return new DialogRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTE: {
          if ("layout/fragment_remote_0".equals(tag)) {
            return new FragmentRemoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTEFIRETV: {
          if ("layout/fragment_remote_fire_tv_0".equals(tag)) {
            return new FragmentRemoteFireTvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_fire_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTELG: {
          if ("layout/fragment_remote_lg_0".equals(tag)) {
            return new FragmentRemoteLgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_lg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTEROKU: {
          if ("layout/fragment_remote_roku_0".equals(tag)) {
            return new FragmentRemoteRokuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_roku is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTESAMSUNG: {
          if ("layout/fragment_remote_samsung_0".equals(tag)) {
            return new FragmentRemoteSamsungBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_samsung is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTESONY: {
          if ("layout/fragment_remote_sony_0".equals(tag)) {
            return new FragmentRemoteSonyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_sony is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCREENSMWEB: {
          if ("layout/fragment_screen_sm_web_0".equals(tag)) {
            return new FragmentScreenSmWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screen_sm_web is invalid. Received: " + tag);
        }
        case  LAYOUT_SHIMMERADSSMALLHAVEMEDIA: {
          if ("layout/shimmer_ads_small_have_media_0".equals(tag)) {
            return new ShimmerAdsSmallHaveMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_ads_small_have_media is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in the lookup. Every local id that is present has a case
    // that either returns or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array yields null before any lookup. For a known layout only the first view's tag
    // is checked, and a null tag throws. No layout here has a multi-view case, so a tagged first
    // view still ends in the null return.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A fresh list is built on each call, holding a single mapper from the androidx base adapters
    // package so that mapper is consulted alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0. The null check on tmpVal avoids unboxing null
    // into an int.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR._all is registered, so SparseArray.get returns null for every other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Kept in a nested class so that, by Java class initialization rules, its map is built only when
   * convertBrIdToString first touches sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(BR._all, "_all");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, mapping tag strings to resource ids, and loaded on the
   * first getLayoutId call. The tags must match the strings checked in getDataBinder character for
   * character, including the _0 suffix.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/ads_shimmer_native_fullscreen_0", R.layout.ads_shimmer_native_fullscreen);
      sKeys.put("layout/dialog_exit_app_0", R.layout.dialog_exit_app);
      sKeys.put("layout/dialog_rate_0", R.layout.dialog_rate);
      sKeys.put("layout/fragment_remote_0", R.layout.fragment_remote);
      sKeys.put("layout/fragment_remote_fire_tv_0", R.layout.fragment_remote_fire_tv);
      sKeys.put("layout/fragment_remote_lg_0", R.layout.fragment_remote_lg);
      sKeys.put("layout/fragment_remote_roku_0", R.layout.fragment_remote_roku);
      sKeys.put("layout/fragment_remote_samsung_0", R.layout.fragment_remote_samsung);
      sKeys.put("layout/fragment_remote_sony_0", R.layout.fragment_remote_sony);
      sKeys.put("layout/fragment_screen_sm_web_0", R.layout.fragment_screen_sm_web);
      sKeys.put("layout/shimmer_ads_small_have_media_0", R.layout.shimmer_ads_small_have_media);
    }
  }
}
