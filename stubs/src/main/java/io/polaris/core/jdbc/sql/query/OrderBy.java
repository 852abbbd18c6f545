// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.polaris.core.jdbc.sql.consts.Direction;

/** An ordered list of sort items; a JavaBean so JSON libraries can read and write it. */
public class OrderBy implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Item> items = new ArrayList<>();

    public static OrderBy newOrderBy() {
        return new OrderBy();
    }

    public OrderBy by(Item item) {
        items.add(item);
        return this;
    }

    public OrderBy by(Direction direction, String field) {
        return by(new Item(direction, field));
    }

    /** The live, mutable item list. */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderBy && Objects.equals(items, ((OrderBy) o).items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    /** As SQL text, e.g. "name ASC, age DESC". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Item item : items) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** One sort item: a field and its direction. */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        private Direction direction = Direction.ASC;
        private String field;

        public Item() {
        }

        public Item(Direction direction, String field) {
            this.direction = direction == null ? Direction.ASC : direction;
            this.field = field;
        }

        public Direction getDirection() {
            return direction;
        }

        public void setDirection(Direction direction) {
            this.direction = direction;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Item)) {
                return false;
            }
            Item i = (Item) o;
            return direction == i.direction && Objects.equals(field, i.field);
        }

        @Override
        public int hashCode() {
            return Objects.hash(direction, field);
        }

        @Override
        public String toString() {
            return field + " " + (direction == null ? Direction.ASC : direction).name();
        }
    }
}
