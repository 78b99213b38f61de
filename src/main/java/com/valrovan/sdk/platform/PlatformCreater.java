package com.valrovan.sdk.platform;

import com.valrovan.sdk.common.ThridPartyPlatform;

/**
 * The channel's repackaging supplies ChannelPlatform, its ThridPartyPlatform.
 */
public class PlatformCreater {

	public static ThridPartyPlatform createPlatform() {
		return new ChannelPlatform();
	}
}
