/*
 * A named, labelled integer weight. computePercentages turns a list of such items into each name's
 * fraction of the summed weight.
 */
package app.ads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WeightedItem
{
    public final String name;
    public final String label;
    public final int weight;

    // Maps each item's name to its share of the total weight.
    public static HashMap computePercentages(List items)
    {
        float totalWeight = 0.0f;
        Iterator iterator = items.iterator();
        while(true)
        {
            if(!iterator.hasNext()) break;
            Object next = iterator.next();
            totalWeight += (float) ((WeightedItem)next).weight;
        }
        HashMap percentages = new HashMap();
        Iterator shares = items.iterator();
        while(true)
        {
            if(!shares.hasNext()) break;
            Object next = shares.next();
            // The shares are fractions, not percents: weights 1 and 3 map to 0.25 and 0.75. An
            // empty list yields an empty map, all-zero weights give NaN for each name, and a
            // repeated name keeps its last share.
            percentages.put(((WeightedItem) next).name, ((WeightedItem)next).weight / totalWeight);
        }
        return percentages;
    }

    public WeightedItem(String name, String label, int weight)
    {
        super();
        this.name = name;
        this.label = label;
        this.weight = weight;
    }
}
