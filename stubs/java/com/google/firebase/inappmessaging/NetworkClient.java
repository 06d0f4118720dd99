// Stand-in for part of firebase-inappmessaging (not served): called members only.
package com.google.firebase.inappmessaging;

/** The client that fetches in-app messages from the service. */
public class NetworkClient {
}
