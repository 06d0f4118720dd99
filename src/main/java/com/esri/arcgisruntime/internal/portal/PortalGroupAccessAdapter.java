package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.lang.reflect.Type;

public final class PortalGroupAccessAdapter implements h7.h_2 {
  public PortalGroupAccessAdapter() {
  }

  @Override
  public PortalGroup.Access deserialize(h7.i_2 jsonElement, Type type, h7.g_2 context) {
    String jsonString = jsonElement.toString();
    // Only a string with at least one character between its quotes is matched. An empty string, an
    // unquoted value or no match gives UNKNOWN.
    if (jsonString.length() > 2) { // ignore '"'
      jsonString = jsonString.substring(1, jsonString.length() - 1); // peel off leading and trailing '"'
      for (PortalGroup.Access access : PortalGroup.Access.values()) {
        if (access.toString().equals(jsonString)) {
          return access;
        }
      }
    }
    return PortalGroup.Access.UNKNOWN;
  }
}
