package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.portal.PortalUtil;

import i7.c_2;

import java.util.Calendar;

/** An Info for organization's subscription. */
public final class SubscriptionInfo {
  /** Represents the state of an organization's subscription. */
  public enum State {
    /** Subscription is currently active. */
    @c_2("active")
    ACTIVE("active"),
    /** Subscription has been canceled. */
    @c_2("cancelled")
    CANCELED("cancelled"),
    /** Subscription has been deleted. */
    @c_2("deleted")
    DELETED("deleted"),
    /** Subscription has expired. */
    @c_2("expired")
    EXPIRED("expired"),
    /** Subscription has been restricted. */
    @c_2("restricted")
    RESTRICTED("restricted"),
    /** Subscription has been suspended. */
    @c_2("suspended")
    SUSPENDED("suspended"),
    /** State of the subscription is unknown. */
    @c_2("unknown")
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
