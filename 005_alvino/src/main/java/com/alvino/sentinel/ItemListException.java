package com.alvino.sentinel;

import java.util.List;

public class ItemListException extends Exception {
    List items;
    /**
     * Creates an exception that holds a list of items.
     *
     * @param items The list
     */
    public ItemListException(List items){
        this.items = items;
    }
    /**
     * Get the exception's items
     * @return the list
     */
    public List getItems(){
        return items;
    }

    /**
     * Sets the list of items
     * @param items The list
     */
    public void setItems(List items){
        this.items=items;
    }

    public String getMessage() {
        return items.toString();
    }
}
