/*
 * Draws one string twice from the centre of a white panel: once turned a half-turn after an offset
 * by its text bounds, then upright one text height below the centre.
 */
package fenbenia.print.gp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

class RotatePanel extends JPanel { 
	@Override
	protected void paintComponent(Graphics g) { 
		super.paintComponent(g); 
		Graphics2D g2d = (Graphics2D)g; 
		g2d.setColor(Color.WHITE); 
		g2d.fillRect(0,0,getWidth(),getHeight()); 
		String s = "Java 2d 旋转"; 
		Font f = new Font("宋体",Font.BOLD,16); 
		Color[] colors = {Color.ORANGE,Color.LIGHT_GRAY}; 
		g2d.setFont(f); 
		g2d.getFontMetrics();
		g2d.translate(getWidth() / 2, getHeight() / 2);
		g2d.setPaint( Color.BLACK );
		Rectangle2D r = g2d.getFontMetrics().getStringBounds(s, g2d);
		// 旋转180度绘制
		g2d.translate(r.getWidth(), -r.getHeight());
		g2d.rotate( Math.PI );
		g2d.drawString(s, 0, 0);
		// 恢复后正常绘制
		g2d.rotate( -Math.PI );
		// This cancels the earlier offset exactly, because the rotation has already been undone.
		// The next translate therefore moves one text height down from the centre.
		g2d.translate(-r.getWidth(), r.getHeight());
		g2d.translate(0, r.getHeight());
		g2d.drawString(s, 0, 0);
		
	} 
}
