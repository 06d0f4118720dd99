package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.portal.PortalUtil;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/** An Info for organization's subscription. */
public final class SubscriptionInfo {
  /** Represents the state of an organization's subscription. */
  public enum State {
    /** Subscription is currently active. */
    @SerializedName("active")
    ACTIVE("active"),
    /** Subscription has been canceled. */
    @SerializedName("cancelled")
    CANCELED("cancelled"),
    /** Subscription has been deleted. */
    @SerializedName("deleted")
    DELETED("deleted"),
    /** Subscription has expired. */
    @SerializedName("expired")
    EXPIRED("expired"),
    /** Subscription has been restricted. */
    @SerializedName("restricted")
    RESTRICTED("restricted"),
    /** Subscription has been suspended. */
    @SerializedName("suspended")
    SUSPENDED("suspended"),
    /** State of the subscription is unknown. */
    @SerializedName("unknown")
    UNKNOWN("unknown");

    private final String mStringValue;

    /**
     * The enum name and the string can differ. CANCELED gives "cancelled" with a double l.
     */
    private State(String value) {
      mStringValue = value;
    }

    @Override
    public String toString() {
      return mStringValue;
    }
  }

  private long mExpDate;
  private SubscriptionInfo.State mState;

  /**
   * Callers cannot create instances, and the state starts as UNKNOWN.
   */
  private SubscriptionInfo() {
    // Long.MIN_VALUE stands until the field is set, and getExpiryDate passes it to
    // PortalUtil.toCalendar unchanged.
    mExpDate = Long.MIN_VALUE;
    mState = SubscriptionInfo.State.UNKNOWN;
  }

  /**
   * Returns the expiration date of the subscription.
   */
  public Calendar getExpiryDate() {
    return PortalUtil.toCalendar(mExpDate);
  }

  /**
   * Get the state of the subscription.
   */
  public SubscriptionInfo.State getSubscriptionState() {
    return mState;
  }
}
