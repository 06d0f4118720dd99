// Stands in for the map runtime (not served): the outcome of a licence request.
package com.esri.arcgisruntime;

public final class LicenseResult {
  private final LicenseStatus mLicenseStatus;

  LicenseResult(LicenseStatus licenseStatus) {
    mLicenseStatus = licenseStatus;
  }

  public LicenseStatus getLicenseStatus() {
    return mLicenseStatus;
  }
}
