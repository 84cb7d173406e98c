package app.rendavo;

import java.util.Comparator;

/** Orders nodes by packet loss first, then by delay. */
public final class NodeComparator implements Comparator<IpNode> {
	public NodeComparator(RendaVoTask task) {
	}

	public final int compare(IpNode node1, IpNode node2) {
		if (node1.packetLoss != node2.packetLoss) {
			return node1.packetLoss - node2.packetLoss;
		}
		if (node1.delay != node2.delay) {
			return (int) Math.round(node1.delay - node2.delay);
		}
		return 0;
	}
}
