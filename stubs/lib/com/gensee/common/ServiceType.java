// Stand-in for the Gensee live-video SDK's service types.
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
