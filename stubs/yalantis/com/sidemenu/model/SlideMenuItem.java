/* Stand-in for the side-menu library's item type (not served from Maven Central); only the type is used. */
package yalantis.com.sidemenu.model;

public class SlideMenuItem {
}
