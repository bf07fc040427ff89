package com.alvino.ha.graph;

/**
 * The owner of the graph's menu items ({@code RandomFakeEventListener} among them), which hold it
 * and call no member of it. It stands nowhere and nothing creates it.
 */
interface GraphController {
}
