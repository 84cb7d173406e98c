/*
 * Sorts four IpNode values with a NodeComparator built from null and checks the ranking: lower
 * packet loss comes first, and ties are broken by lower delay.
 */
package app.rendavo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class NodeComparatorTest {

    private static IpNode node(String address, int loss, double delay) {
        IpNode node = new IpNode(address);
        node.packetLoss = loss;
        node.delay = delay;
        return node;
    }

    @Test
    public void ranksNodesByPacketLossThenDelay() {
        List<IpNode> nodes = new ArrayList<>(Arrays.asList(
                node("a", 20, 5), node("b", 0, 80), node("c", 0, 30.4), node("d", 10, 1)));
        // Trace: b and c both have loss 0, so c (30.4) comes before b (80); then d (10) and a (20)
        // follow, and their small delays do not lift them above the lossless nodes.
        Collections.sort(nodes, new NodeComparator(null));
        List<String> order = new ArrayList<>();
        for (IpNode n : nodes) {
            order.add(n.address);
        }
        assertEquals(Arrays.asList("c", "b", "d", "a"), order);
    }
}
