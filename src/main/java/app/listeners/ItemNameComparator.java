/*
 * Orders rank items alphabetically by name, ignoring case. Both names must be non-null.
 */
package app.listeners;

import java.util.Comparator;

import com.rensavo.pojo.LastRankResponse;

public final class ItemNameComparator implements Comparator<LastRankResponse.RankItem> {
    @Override
    public int compare(LastRankResponse.RankItem firstObject, LastRankResponse.RankItem secondObject) {
        // For example, "alpha" sorts before "Beta", and "Beta" and "beta" compare as equal.
        return firstObject.getName().compareToIgnoreCase(secondObject.getName());
    }
}
