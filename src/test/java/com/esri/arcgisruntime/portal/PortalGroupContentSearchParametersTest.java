/*
 * Checks how PortalGroupContentSearchParameters builds a search. The factory methods compose the q
 * clause, setters add categories, sort, limit, start and bounding box, and buildRequestParams
 * turns it all, plus an org id, into request entries. The tests also cover argument checks, the
 * copy made by withStartIndex, and how SubscriptionInfo reads its JSON.
 */
package com.esri.arcgisruntime.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PortalGroupContentSearchParametersTest {

  /**
   * Writes each entry as key=value on its own line in list order, so assertions fix both the order
   * of the entries and any repeated keys.
   */
  private static String params(List<Map.Entry<String, String>> entries) {
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, String> e : entries) {
      s.append(e.getKey()).append('=').append(e.getValue()).append('\n');
    }
    return s.toString();
  }

  @Test
  public void buildsTheRequestParametersOfATypeOwnerAndTextSearch() {
    PortalGroupContentSearchParameters p = PortalGroupContentSearchParameters.createForItemsWithTypes(
        Arrays.asList(PortalItem.Type.WEBMAP, PortalItem.Type.KML), "jo", "roads OR rail");
    p.getCategories().add("/Categories/Fibre");
    p.setSortField("title");
    p.setSortOrder(PortalGroup.SortOrder.DESCENDING);
    p.setLimit(50);
    p.setBoundingBox(new Envelope(72, 18, 73, 19, SpatialReference.create(4326)));
    // Types join with OR inside parentheses, owner and text follow with AND, the text keeps its
    // own parentheses, and the org id passed to buildRequestParams ends the clause. DESCENDING is
    // sent as desc, start defaults to 1, and the envelope's xmin, ymin, xmax and ymax become the
    // bbox.
    assertEquals("q=(type:\"Web Map\" OR type:\"KML\") AND owner:\"jo\" AND (roads OR rail) AND orgid:org1\n"
        + "categories=/Categories/Fibre\nsortOrder=desc\nnum=50\nstart=1\nbbox=72.0,18.0,73.0,19.0\nsortField=title\n",
        params(p.buildRequestParams("org1")));
  }

  @Test
  public void queryBuildersLeaveOutEmptyPartsAndNoQueryMatchesAllUploads() {
    assertEquals("id:\"abc\"", PortalGroupContentSearchParameters.createForItemWithId("abc").getQuery());
    // An empty owner leaves out its AND clause entirely.
    assertEquals("type:\"KML\" AND (parks)", PortalGroupContentSearchParameters
        .createForItemsWithTypeAndOwnerAndSearchString(PortalItem.Type.KML, "", "parks").getQuery());
    String q = params(new PortalGroupContentSearchParameters((String) null).buildRequestParams(null));
    // With no query and no org id, q becomes an uploaded range from nineteen zeros to a
    // nineteen-digit bound that starts with six zeros. sortOrder asc, num 10 and start 1 are the
    // defaults, and no orgid clause is added.
    assertTrue(q, q.matches("q=uploaded: \\[0{19} TO 000000\\d{13}]\nsortOrder=asc\nnum=10\nstart=1\n"));
  }

  @Test
  public void rejectsInvalidArguments() {
    assertThrows(IllegalArgumentException.class, () -> PortalGroupContentSearchParameters.createForItemWithId(""));
    assertThrows(IllegalArgumentException.class, () -> PortalGroupContentSearchParameters.createForItemsWithOwner(null));
    assertThrows(IllegalArgumentException.class,
        () -> PortalGroupContentSearchParameters.createForItemsWithTypes(Collections.emptyList(), "a", "b"));
    assertThrows(IllegalArgumentException.class,
        () -> PortalGroupContentSearchParameters.createForItemsWithTypeAndSearchString(null, "b"));
    // The limit must lie between 1 and 100: 0 and 101 are refused, and 100 is accepted.
    assertThrows(IllegalArgumentException.class, () -> new PortalGroupContentSearchParameters("q", 0));
    assertThrows(IllegalArgumentException.class, () -> new PortalGroupContentSearchParameters("q", 101));
    PortalGroupContentSearchParameters p = new PortalGroupContentSearchParameters("q", 100);
    // setStartIndex refuses a negative start, while withStartIndex(-1) below returns null instead
    // of throwing.
    assertThrows(IllegalArgumentException.class, () -> p.setStartIndex(-1));
    assertThrows(IllegalArgumentException.class, () -> p.setSortOrder(null));
  }

  @Test
  public void withStartIndexCopiesEverySettingButNotTheCategoryList() {
    PortalGroupContentSearchParameters p = new PortalGroupContentSearchParameters("q", 20);
    p.getCategories().add("a");
    p.setSearchPublic(false);
    // The copy gets its own category list holding the original entries, so adding "b" leaves p
    // unchanged. searchPublic and the limit carry over, and start becomes 21.
    PortalGroupContentSearchParameters next = p.withStartIndex(21);
    next.getCategories().add("b");
    // An empty org id, like null, adds no orgid clause.
    assertEquals("q=q\ncategories=a\ncategories=b\nsortOrder=asc\nnum=20\nstart=21\n", params(next.buildRequestParams("")));
    assertEquals(Collections.singletonList("a"), p.getCategories());
    assertEquals(false, next.isSearchPublic());
    assertNull(p.withStartIndex(-1));
  }

  @Test
  public void subscriptionInfoReadsStateAndExpiryOrKeepsItsDefaults() {
    // expDate is read as epoch milliseconds into the expiry date, and "cancelled" maps to
    // CANCELED. With neither key present, the state stays UNKNOWN and the expiry stays null.
    SubscriptionInfo info = JsonUtil.fromJson("{\"expDate\":1700000000000,\"state\":\"cancelled\"}", SubscriptionInfo.class);
    assertEquals(SubscriptionInfo.State.CANCELED, info.getSubscriptionState());
    assertEquals(1700000000000L, info.getExpiryDate().getTimeInMillis());
    SubscriptionInfo empty = JsonUtil.fromJson("{}", SubscriptionInfo.class);
    assertEquals(SubscriptionInfo.State.UNKNOWN, empty.getSubscriptionState());
    assertNull(empty.getExpiryDate());
  }
}
