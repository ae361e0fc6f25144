/*
 * Test frames for drawing rotated text. The constructor fills the content pane with a panel that
 * draws a red circle at the x and y fields. That panel then draws a label twice around a half-turn
 * built from the label's string bounds, and prints those bounds to standard output on every
 * repaint. demo1 shows this frame at 600 by 600. demo2 shows a RotatePanel in a plain packed
 * frame, and main runs demo2.
 */
package fenbenia.print.gp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class RotateTextDemo extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * x and y place only the red circle; the rotated labels ignore them.
	 */
	private int x = 200;
	private int y = 200;

	public RotateTextDemo() {
		getContentPane().setLayout(new BorderLayout());
		JPanel testPanel = new JPanel() {

			private static final long serialVersionUID = 1L;
			@Override
			protected void paintComponent(Graphics g) {
				g.setColor(Color.RED);
				g.drawOval(x, y, 20, 20);
				Graphics2D g2d = (Graphics2D) g;
				String text = "Hello Java";
				Rectangle2D r = g2d.getFontMetrics().getStringBounds(text, g2d);
				g2d.translate(r.getX(), r.getY());
				g2d.rotate(-Math.PI);
				g2d.translate(- r.getCenterX(), - r.getCenterY());
				System.out.println("r.x=" + r.getX() + " r.y=" + r.getY()
						+ "r.CenterX=" + r.getCenterX() + " r.CenterY="
						+ r.getCenterY());
				g2d.drawString(text, -100, -100);
				// This rotate only cancels the earlier half-turn. Both translations stay in
				// effect, so the second string is drawn relative to the shifted origin.
				g2d.rotate(Math.PI);
				g2d.drawString(text, -200, -200);
			}
		};

		getContentPane().add(testPanel, BorderLayout.CENTER);

	}

	public static void demo1() {
		RotateTextDemo frame = new RotateTextDemo();
		frame.setSize(600, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	public static void demo2() {
		javax.swing.JFrame jf = new javax.swing.JFrame();
		jf.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		jf.getContentPane().add(new RotatePanel());
		jf.setPreferredSize(new java.awt.Dimension(500, 400));
		jf.pack();
		jf.setVisible(true);
	}

	public static void main(String[] args) {
		demo2();
	}

}
