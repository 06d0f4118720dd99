// Stands in for the map runtime (not served): licence states.
package com.esri.arcgisruntime;

public enum LicenseStatus {
  INVALID, EXPIRED, LOGIN_REQUIRED, VALID
}
