/*
 * Stand-in for libmsaoaidsec.so, the native library of a device-identifier SDK, which
 * BaseApplication.onCreate loads with System.loadLibrary("msaoaidsec"). The app calls no native
 * method of it, so the library is empty; it only has to load.
 * Build: gcc -shared -fPIC -o libmsaoaidsec.so msaoaidsec.c
 */
typedef int msaoaidsec_empty;
