/* Stand-in for libmegjb, the native library that MyApplication loads: it holds nothing.
 * The build compiles it with gcc and puts it on java.library.path. */
