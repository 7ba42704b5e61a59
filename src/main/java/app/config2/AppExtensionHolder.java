/*
 * Empty class carrying an annotation that names one extension class by string.
 */
package app.config2;

@ExtensionIndex(extensions = "cmj.baselibrary.loader.MyAppExtension")
public class AppExtensionHolder {
}
