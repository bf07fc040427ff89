package com.alvino.data;

/**
 * The relations between the rows of a result panel and the tables they were read from.
 */
public class DataRelations
{
}
