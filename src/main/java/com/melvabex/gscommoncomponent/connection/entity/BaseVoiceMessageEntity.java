package com.melvabex.gscommoncomponent.connection.entity;

import com.obronix.common.baselibcomponent.util.ProguardKeep;

/**
 * Every message entity here extends this class, so each one is a ProguardKeep.
 */
public class BaseVoiceMessageEntity implements ProguardKeep {
}
