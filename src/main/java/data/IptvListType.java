package data;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.IptvLinkEntry;

/**
 * Gson type of the stored IPTV link list.
 */
public final class IptvListType extends TypeToken<ArrayList<IptvLinkEntry>> {
}
