// Stand-in for ExoPlayer 2.17.1's DefaultExtractorsFactory (nothing is extracted).
package extractor

class ExtractorsFactoryImpl
