// Stand-in for the app-update library (sskj.lee.appupdatelibrary): the version the update dialog shows.
package sskj.lee.appupdatelibrary;

import java.io.Serializable;

public interface BaseVersion extends Serializable {
    String getTitle();

    String getContent();
}
