/*
 * Chooses items with a probability proportional to their weights. The total is summed once in the
 * constructor, so later changes to the list are not reflected in it.
 */
package app.ad.select;

import java.util.List;
import java.util.Random;

/**
 * Picks an item at random, each with a chance in proportion to its weight.
 */
public class WeightedRandom<T> {
    private static final Random random = new Random();
    private final List<WeightedItem<T>> items;
    private final int total;

    public WeightedRandom(List<WeightedItem<T>> items) {
        this.items = items;
        int sum = 0;
        for (WeightedItem<T> item : items) {
            sum += item.weight;
        }
        this.total = sum;
    }

    public T next() {
        // Draws a point in [0, total) and subtracts weights until the point goes negative. With
        // weights 3 and 1, points 0 to 2 pick the first item and point 3 picks the second. total
        // must be positive, because nextInt throws on zero.
        int point = random.nextInt(total);
        for (WeightedItem<T> item : items) {
            point -= item.weight;
            if (point < 0) {
                return item.item;
            }
        }
        return items.get(items.size() - 1).item;
    }

    public static class WeightedItem<T> {
        public final T item;
        public final int weight;

        public WeightedItem(T item, int weight) {
            this.item = item;
            this.weight = weight;
        }
    }
}
