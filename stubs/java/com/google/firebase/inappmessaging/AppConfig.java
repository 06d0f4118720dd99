// Stand-in for part of firebase-inappmessaging (not served): called members only.
package com.google.firebase.inappmessaging;

/** The app's in-app messaging configuration. */
public class AppConfig {
}
