package data;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.IptvLinkEntry;

/**
 * Gson type of the saved IPTV link list (prefs app-content, key iptv_list_link).
 */
public final class IptvListType extends TypeToken<ArrayList<IptvLinkEntry>> {
}
