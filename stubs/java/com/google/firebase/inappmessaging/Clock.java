// Stand-in for part of firebase-inappmessaging (not served): called members only.
package com.google.firebase.inappmessaging;

/** The time source of in-app messaging. */
public class Clock {
}
