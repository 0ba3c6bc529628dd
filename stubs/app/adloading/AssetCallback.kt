// Stand-in for a Vungle SDK asset-download callback type (renamed), only passed through here.
package app.adloading

class AssetCallback
