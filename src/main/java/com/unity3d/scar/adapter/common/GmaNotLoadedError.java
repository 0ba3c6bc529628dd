package com.unity3d.scar.adapter.common;

/**
 * Every error built by this class reports the domain "GMA", however it was created.
 */
public final class GmaNotLoadedError extends AdapterError {
    @Override
    public final String getDomain() {
        return "GMA";
    }

    public GmaNotLoadedError(Enum errorCode, String errorMessage, Object[] errorArgs) {
        super(errorCode, errorMessage, errorArgs);
    }

    /**
     * Creates an error for when an ad that is not loaded is attempting to be shown.
     *
     * @param adInfo Ad info for the ad that is not loaded.
     */
    public static GmaNotLoadedError createNotLoadedError(ads.AdInfo adInfo) {
        String errorMessage = "Cannot show ad that is not loaded for placement " + adInfo.placementId;
        // The argument order is placement id, ad id, then the message; the message itself names
        // only the placement.
        Object[] errorArgs = new Object[] {adInfo.placementId, adInfo.adId, errorMessage};

        return new GmaNotLoadedError(AdErrorCode.AD_NOT_LOADED_ERROR, errorMessage, errorArgs);
    }
}
