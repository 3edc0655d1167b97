/*
 * Declares a pair of operations that start and stop inclusion for a given
 * CrmsUniversalLiveChannel, each taking the whole entity rather than its id.
 */
package com.torvarex.material.universal.live.service;

import com.torvarex.material.common.model.CrmsUniversalLiveChannel;

public interface LiveChannelIncludedService {

    void launchIncluded(CrmsUniversalLiveChannel channel);

    void cancelIncluded(CrmsUniversalLiveChannel channel);
}
