/*
 * Fetches the app's store details page in the background, scrapes the version shown beside a
 * Current Version label and compares it with a fixed current version. The returned string carries
 * the outcome. It is null when nothing usable was found, "false" when no update is needed, and
 * otherwise the newer version text.
 */
package co.allalio.mventasg.ui;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UpdateApplication extends AsyncTask<Void, String, String> {

    @Override
    public String doInBackground(Void... voids) {

        Document doc = null;
        String newVersion = null;
        try {
            doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" +"co.allalio.mventasg")
                    .timeout(30000)
                    .referrer("http://www.google.com").get();

            if(doc!=null){
                Log.d("updateAndroid","Document: " + doc);
                // The siblings of each matching element are walked in turn, so newVersion ends up
                // as the text of the last sibling of the last match.
                Elements elements = doc.getElementsContainingOwnText("Current Version");
                Iterator<Element> it = elements.iterator();
                while (it.hasNext()) {
                    Element versionElement = it.next();
                    Elements versionElementChild = versionElement.siblingElements();

                    if( versionElementChild!=null ){
                        Iterator<Element> it2 = versionElementChild.iterator();
                        while (it2.hasNext()) {
                            newVersion = it2.next().text();
                            Log.i("prueba", " Version"+newVersion);
                        }
                    }
                }
            }

            Log.i("prueba", " Version"+"14.0");
            // No version found on the page: nothing to compare against
            if (newVersion == null) {
                return null;
            }
            float currentVersion = Float.parseFloat("14.0");
            float nV = Float.parseFloat(newVersion);

            // Versions compare as floats: "14.1" is greater than 14.0 and returns "14.1", while
            // "13.9" returns "false".
            return (currentVersion >= nV) ? "false" : newVersion;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Log.w("updateAndroid", "Version not numeric: " + newVersion);
            return null;
        }

        // This line is reached only after an IOException from the fetch, so newVersion is still
        // null here.
        return newVersion;
    }

}
