// Stand-in for the Unity Ads SCAR ad metadata (renamed ads.AdInfo): placement id and ad id.
package ads;

public class AdInfo {
    public final String placementId;
    public final String adId;

    public AdInfo(String placementId, String adId) {
        this.placementId = placementId;
        this.adId = adId;
    }
}
