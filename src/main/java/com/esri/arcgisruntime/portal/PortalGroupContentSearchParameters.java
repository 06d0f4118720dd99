package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.portal.PortalUtil;
import com.esri.arcgisruntime.internal.util.StringUtil;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A class encompassing the various parameter required for searching the contents of a group. */
public final class PortalGroupContentSearchParameters {
  private static final int DEFAULT_RESULTS_LIMIT = 10;
  private final String mQuery;
  private Envelope mBoundingBox;
  private final List<String> mCategories = new ArrayList<>();
  private int mLimit;
  private boolean mIsSearchPublic;
  private String mSortField;
  private PortalGroup.SortOrder mSortOrder;
  private int mStartIndex;

  /**
   * Creates an instance of Portal Group Content Search Parameters specifying an extent to search
   * for items in.
   *
   * @param boundingBox the bounding box defining the geographic extent to search for items in
   */
  public PortalGroupContentSearchParameters(Envelope boundingBox) {
    // The cast is needed because both the String and the Envelope constructors take one reference
    // argument, so a bare null would be ambiguous and fail to compile.
    this((String) null);
    setBoundingBox(boundingBox);
  }

  /**
   * Creates an instance of Portal Group Content Search Parameters using a specific search query.
   *
   * @param queryString search query
   */
  public PortalGroupContentSearchParameters(String queryString) {
    // These are the defaults that every other constructor inherits: public items, ascending order,
    // start at 1 and 10 results.
    mIsSearchPublic = true;
    mSortOrder = PortalGroup.SortOrder.ASCENDING;
    mStartIndex = 1;
    mLimit = DEFAULT_RESULTS_LIMIT;
    mQuery = queryString;
  }

  /**
   * Creates an instance of Portal Group Content Search Parameters specifying a search query in
   * which a query parameter is specified within the string, and additionally a limit to the number
   * of search results to return. The behaviour of this constructor is the same as calling the
   * version that simply takes a query string and setting the limit afterwards.
   *
   * @param queryString query parameters, e.g. "tag:(city OR business)"
   * @param numResults per-call limit to restrict results
   */
  public PortalGroupContentSearchParameters(String queryString, int numResults) {
    this(queryString);
    setLimit(numResults);
  }

  /**
   * Creates an instance of Portal Group Content Search Parameters specifying a search query in
   * which a query parameter is specified within the string, and additionally an extent to search
   * for items in.
   *
   * @param queryString query parameters, e.g. "tag:(city OR business)"
   * @param extent the bounding box defining the geographic extent to search for items in
   */
  public PortalGroupContentSearchParameters(String queryString, Envelope extent) {
    this(queryString);
    setBoundingBox(extent);
  }

  /**
   * Returns a copy of the search parameters with these parameters and a given index as the starting
   * item, or null if the index is negative.
   *
   * @param newIndex starting point of next search request
   * @return a copy of this search parameters specifying a new search start index
   */
  PortalGroupContentSearchParameters withStartIndex(int newIndex) {
    // A negative index gives null rather than the exception that setStartIndex throws for the same
    // input.
    if (newIndex < 0) {
      return null;
    }
    // The copy starts from the query constructor and then takes every field, so it keeps this
    // search's settings and changes only the start index. Categories are copied into the copy's
    // own list, while the bounding box is the same Envelope reference.
    PortalGroupContentSearchParameters copy = new PortalGroupContentSearchParameters(mQuery);
    copy.mBoundingBox = mBoundingBox;
    copy.mCategories.addAll(mCategories);
    copy.mLimit = mLimit;
    copy.mIsSearchPublic = mIsSearchPublic;
    copy.mSortField = mSortField;
    copy.mSortOrder = mSortOrder;
    copy.mStartIndex = newIndex;
    return copy;
  }

  /**
   * Creates a Portal Group Content Search Parameters instance set up to search for a single item id.
   *
   * @param itemId id of item to search for
   * @return search parameters instance set up to search by item id
   */
  public static PortalGroupContentSearchParameters createForItemWithId(String itemId) {
    // A null or empty id is rejected here, before it is placed between the quotes of an id clause.
    ArgumentChecker.checkNotEmpty(itemId, "itemId");
    String queryString = "id:\"" + itemId + "\"";
    return new PortalGroupContentSearchParameters(queryString);
  }

  /**
   * Creates a Portal Group Content Search Parameters instance set up to search for a defined item owner.
   *
   * @param ownerUsername username of the user who is the owner of items to search for
   * @return search parameters instance set up to search for items with the given owner
   */
  public static PortalGroupContentSearchParameters createForItemsWithOwner(String ownerUsername) {
    ArgumentChecker.checkNotEmpty(ownerUsername, "owner");
    String queryString = "owner:\"" + ownerUsername + "\"";
    return new PortalGroupContentSearchParameters(queryString);
  }

  /**
   * Creates a Portal Group Content Search Parameters instance set up to search for items of a
   * single type with a given owner user and some additional string criteria.
   *
   * @param type item type to search for
   * @param ownerUsername username of the user who is the owner of items to search for
   * @param searchString additional search criteria
   * @return search parameters instance set up to search for items with the given type
   */
  public static PortalGroupContentSearchParameters createForItemsWithTypeAndOwnerAndSearchString(
      PortalItem.Type type, String ownerUsername, String searchString) {
    ArgumentChecker.checkNotNull(type, "type");
    StringBuilder queryString = new StringBuilder();
    PortalUtil.appendTypeQuery(type, queryString);
    // The owner clause is added only for a non-empty name. Null or empty leaves a type-only query,
    // and the search string is still appended after it.
    if (StringUtil.isNotEmpty(ownerUsername)) {
      queryString.append(" AND ");
      queryString.append("owner:\"");
      queryString.append(ownerUsername);
      queryString.append("\"");
    }
    if (StringUtil.isNotEmpty(searchString)) {
      PortalUtil.appendSearchString(searchString, queryString);
    }
    return new PortalGroupContentSearchParameters(queryString.toString());
  }

  /**
   * Creates a Portal Group Content Search Parameters instance set up to search for items of a
   * single type with some additional string criteria.
   *
   * @param type item type to search for
   * @param searchString additional search criteria
   * @return search parameters instance set up to search for items with the given type
   */
  public static PortalGroupContentSearchParameters createForItemsWithTypeAndSearchString(
      PortalItem.Type type, String searchString) {
    ArgumentChecker.checkNotNull(type, "type");
    StringBuilder queryString = new StringBuilder();
    PortalUtil.appendTypeQuery(type, queryString);
    if (StringUtil.isNotEmpty(searchString)) {
      PortalUtil.appendSearchString(searchString, queryString);
    }
    return new PortalGroupContentSearchParameters(queryString.toString());
  }

  /**
   * Creates a Portal Group Content Search Parameters instance set up to search for items of a list of
   * types with a given owner user and some additional string criteria.
   *
   * @param types item types to search for
   * @param ownerUsername username of the user who is the owner of items to search for
   * @param searchString additional search criteria
   * @return search parameters instance set up to search for items with the given types
   */
  public static PortalGroupContentSearchParameters createForItemsWithTypes(Iterable<PortalItem.Type>
      types, String ownerUsername, String searchString) {
    // The types are checked only for emptiness here. Owner and search string may be null or empty
    // and are then left out of the query.
    ArgumentChecker.checkNotEmpty(types, "types");
    StringBuilder queryString = new StringBuilder();
    PortalUtil.appendTypesQuery(types, queryString);
    if (StringUtil.isNotEmpty(ownerUsername)) {
      queryString.append(" AND ");
      queryString.append("owner:\"");
      queryString.append(ownerUsername);
      queryString.append("\"");
    }
    if (StringUtil.isNotEmpty(searchString)) {
      PortalUtil.appendSearchString(searchString, queryString);
    }
    return new PortalGroupContentSearchParameters(queryString.toString());
  }

  /**
   * Get the bounding box defining the geographic extent to search by.
   *
   * @return bounding box specifying geographic extent to search
   */
  public Envelope getBoundingBox() {
    return mBoundingBox;
  }

  /**
   * Get the categories that are set to filter the search results.
   *
   * @return categories being used to filter search results
   */
  public List<String> getCategories() {
    // This returns the field itself, not a copy. There is no setter for categories, so callers
    // change the filter by editing this list.
    return mCategories;
  }

  /**
   * Get the number of results to return per call.
   *
   * @return limit on the number of results to return
   */
  public int getLimit() {
    return mLimit;
  }

  /**
   * Get the query used to search the items in the group.
   *
   * @return query used to search the items in the group
   */
  public String getQuery() {
    return mQuery;
  }

  /**
   * Get the field used to sort the results.
   *
   * @return field used to sort search results
   */
  public String getSortField() {
    return mSortField;
  }

  /**
   * Get the sort order for the results.
   *
   * @return order used to sort results
   */
  public PortalGroup.SortOrder getSortOrder() {
    return mSortOrder;
  }

  /**
   * Get the current starting index for the given search.
   *
   * @return the starting index
   */
  public int getStartIndex() {
    return mStartIndex;
  }

  /**
   * Get whether this search is being performed on public items. Default value is true.
   *
   * @return whether this search must be on public items
   */
  public boolean isSearchPublic() {
    return mIsSearchPublic;
  }

  /**
   * Sets the bounding box defining the geographic extent to search items by.
   *
   * @param boundingBox bounding box specifying geographic extent to search for items within
   */
  public void setBoundingBox(Envelope boundingBox) {
    mBoundingBox = boundingBox;
  }

  /**
   * Set the number of search results to return per search call. Set to between 1 and 100. Default
   * value is 10.
   *
   * @param limit the number of results to return per search call
   */
  public void setLimit(int limit) {
    // The range is 1 to 100 inclusive. The (query, numResults) constructor goes through this
    // check, so it rejects the same values.
    ArgumentChecker.checkInRange(limit, "limit", 1L, 100L);
    mLimit = limit;
  }

  /**
   * Sets whether this search must be on public items only. Default value is true.
   *
   * @param searchPublic whether to search on public items only, default is true
   */
  public void setSearchPublic(boolean searchPublic) {
    mIsSearchPublic = searchPublic;
  }

  /**
   * Sets the field being used to sort the results.
   *
   * @param sortField field used to sort search results
   */
  public void setSortField(String sortField) {
    mSortField = sortField;
  }

  /**
   * Sets the sort order for the results. Default is ascending order.
   *
   * @param sortOrder order used to sort results
   */
  public void setSortOrder(PortalGroup.SortOrder sortOrder) {
    ArgumentChecker.checkNotNull(sortOrder, "sortOrder");
    mSortOrder = sortOrder;
  }

  /**
   * Set the starting point in the search results to show. Default value is the start of the
   * results, set to 1.
   *
   * @param startIndex starting point in search results
   */
  public void setStartIndex(int startIndex) {
    // Zero passes this check even though the default start is 1.
    ArgumentChecker.checkNonNegative(startIndex, "startIndex");
    mStartIndex = startIndex;
  }

  /**
   * Build up list of request parameters.
   *
   * @param orgId id of the organization to restrict the search to, if not empty
   * @return list of parameter name and value pairs
   */
  List<Map.Entry<String, String>> buildRequestParams(String orgId) {
    List<Map.Entry<String, String>> requestParams = new ArrayList<>();

    // Build our main query.
    String query;
    if (StringUtil.isNotEmpty(mQuery)) {
      query = mQuery;
    } else {
      StringBuilder uploadedParameterBuilder = new StringBuilder();
      // With no query, this range on the upload time runs from zero up to the current clock, so it
      // matches every item uploaded so far. A 13-digit millisecond reading after the six zeros
      // gives a 19-digit upper bound, the same width as the lower bound.
      uploadedParameterBuilder.append("uploaded: [0000000000000000000 TO 000000");
      uploadedParameterBuilder.append(System.currentTimeMillis());
      uploadedParameterBuilder.append("]");
      query = uploadedParameterBuilder.toString();
    }
    if (StringUtil.isNotEmpty(orgId)) {
      // A non-empty argument is joined to the query as an orgid clause with AND. Null or empty
      // leaves the query unchanged.
      requestParams.add(new AbstractMap.SimpleEntry<>("q", query + " AND orgid:" + orgId));
    } else {
      requestParams.add(new AbstractMap.SimpleEntry<>("q", query));
    }

    // Add category filters.
    for (String category : mCategories) {
      requestParams.add(new AbstractMap.SimpleEntry<>("categories", category));
    }

    requestParams.add(new AbstractMap.SimpleEntry<>("sortOrder", mSortOrder.toString()));
    requestParams.add(new AbstractMap.SimpleEntry<>("num", String.valueOf(mLimit)));
    requestParams.add(new AbstractMap.SimpleEntry<>("start", String.valueOf(mStartIndex)));

    // The bounding box and the sort field are sent only when they are set. Sort order, limit and
    // start are always sent.
    if (mBoundingBox != null) {
      requestParams.add(new AbstractMap.SimpleEntry<>("bbox", PortalUtil.toBoundingBoxString(mBoundingBox)));
    }

    if (mSortField != null) {
      requestParams.add(new AbstractMap.SimpleEntry<>("sortField", mSortField));
    }

    return requestParams;
  }
}
