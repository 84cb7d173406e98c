/*
 * Empty supertype shared by the message entity classes, passing the ProguardKeep interface on to
 * them.
 */
package com.melvabex.gscommoncomponent.connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class BaseVoiceMessageEntity implements ProguardKeep {
}
