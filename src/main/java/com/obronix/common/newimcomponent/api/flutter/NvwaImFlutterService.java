package com.obronix.common.newimcomponent.api.flutter;

/**
 * The IM service as the Flutter pages reach it. This build has no Flutter pages: nothing calls
 * it beyond handing it out.
 */
public interface NvwaImFlutterService {
}
