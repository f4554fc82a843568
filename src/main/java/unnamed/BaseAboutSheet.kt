/*
 * Base for about sheets: AdLoadListener plus an empty, overridable onReset hook.
 */
package unnamed

abstract class BaseAboutSheet : AdLoadListener() {

    open fun onReset() {}
}
