/*
 * Bundles a fixed Paint and a path builder in each constant of one enum, so drawing getPath(src)
 * with getPaint() gives a complete preset style. Every paint is a red anti-aliased stroke with
 * round caps, at a width set per constant. BRUSH1 to BRUSH8 spread copies of the source path along
 * one fixed direction. BRUSH9 to BRUSH16 keep the path as a single copy and vary only the paint,
 * using a dash, color filter, mask filter, gradient or shadow. Unlike Brush, nothing here takes a
 * color, width or Context from the caller, and each call builds a new Paint or Path.
 */
package com.miteren.fdsdk.drawing;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.SweepGradient;

public class Brush2 {

	/**
	 * Both methods read the constant's own strokeWidth. getPaint sets it as the stroke width, and
	 * the first eight constants derive their copy spacing from it, so changing it moves both
	 * together.
	 */
	public static enum BrushTypes{
		
		BRUSH1(){
			int strokeWidth = 1;
			@Override
			public Paint getPaint() {

	            // This base setup is repeated in every constant: stroke style, round cap,
	            // anti-aliasing and red, with only strokeWidth and the extra effect varying.
	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	            return p;
	            
				}

				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        // The step is strokeWidth*2 = 2 and the bound is five steps, so translate
			        // takes 0, 2, 4, 6 and 8: five copies moving right and down. The spread is
			        // fixed and does not depend on any argument.
			        int increment = strokeWidth*2;
			        for(int translate = 0; translate < increment*5; translate += increment) {
			            matrix.setTranslate(translate, translate);
			            // src is only read; the shifted copy lands in newPath, whose contours
			            // addPath appends to path.
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
				}
				
		},
		BRUSH2(){
			int strokeWidth = 1;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        int increment = strokeWidth*2;
			        for(int translate = 0; translate < increment*5; translate += increment) {
			            // Negating x sends the same five copies left and down instead.
			            matrix.setTranslate(-translate, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
				}
				
		},
		BRUSH3(){
			int strokeWidth = 1;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        int increment = strokeWidth*2;
			        for(int translate = 0; translate < increment*5; translate += increment) {
			            // Only y moves, so five copies 2 apart are stacked straight down.
			            matrix.setTranslate(0, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
				}
				
		},
		BRUSH4(){
			int strokeWidth = 1;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        int increment = strokeWidth*2;
			        for(int translate = 0; translate < increment*5; translate += increment) {
			            // Only x moves, so five copies 2 apart form a row to the right.
			            matrix.setTranslate(translate, 0);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
				}
				
		},
		
		BRUSH5(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        // Integer division gives a step of 2/2 = 1, and with a bound of 10 translate
			        // takes 0 through 9. That makes ten copies 1 apart on the right-down diagonal,
			        // tighter than BRUSH1 but drawn with a stroke twice as wide. The loop needs a
			        // step above 0, which holds while strokeWidth is at least 2.
			        int increment = strokeWidth/2;
			        for(int translate = 0; translate < increment*10; translate += increment) {
			            matrix.setTranslate(translate, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
				}
				
		},BRUSH6(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	           
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        int increment = strokeWidth/2;
			       
			        for(int translate = 0; translate < increment*10; translate += increment) {
			            // This is the ten-copy, step-1 spread of BRUSH5, mirrored to run left and
			            // down.
			            matrix.setTranslate(-translate, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        } 
			       
			        return path;
			      
				}
				
		}, BRUSH7(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	           
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        int increment = strokeWidth/2;
			       
			        for(int translate = 0; translate < increment*10; translate += increment) {
			            // Ten copies 1 apart are stacked vertically.
			            matrix.setTranslate(0, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        } 
			       
			        return path;
			      
				}
				
		},BRUSH8(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	           
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        int increment = strokeWidth/2;
			       
			        for(int translate = 0; translate < increment*10; translate += increment) {
			            // Ten copies 1 apart form a row along x.
			            matrix.setTranslate(translate, 0);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        } 
			       
			        return path;
			      
				}
				
		},BRUSH9(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	           // The dash array alternates 8 pixels drawn with 8 skipped along the path. Phase 0
	           // makes the first dash begin at the start of the path.
	           p.setPathEffect(new DashPathEffect(new float[] {8,8 }, 0));
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        // An identity translate makes the transform a plain copy, so the caller gets a
			        // new Path equal to src. BRUSH10 to BRUSH16 build their path the same way.
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		},BRUSH10(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	            // The filter multiplies each channel by the first color's channel and adds the
	            // second color's RGB, clamped to 255. Red becomes 0+255, green becomes G+255 and
	            // clamps to 255, and blue becomes 0, so strokes render yellow whatever the paint
	            // color. The alpha byte of the add color is not used.
	            p.setColorFilter(new android.graphics.LightingColorFilter(0x00FF00, 0xFFFFFF00));

		            return p;
		            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		},BRUSH11(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	            // Light direction (1,1,1), ambient 0.4, specular 6 and blur radius 3.5 shade the
	            // 2-pixel stroke as a raised, lit edge.
	            p.setMaskFilter(new EmbossMaskFilter(
		                    new float[] { 1, 1, 1 },
		                    0.4f, 6, 3.5f));
		            return p;
		            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		},BRUSH12(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	            // A blur radius of 8 with NORMAL softens both sides of the edge, spreading the
	            // 2-pixel line into a glow several times its width.
	            p.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		},BRUSH13(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	  	      // This is the same red-to-blue mirrored gradient as Brush EFFECT2, fixed in canvas
	  	      // coordinates from (8,80) to (30,20). A stroke's color therefore depends on where it
	  	      // is drawn, not on the path.
	  	      p.setShader(
	                      new LinearGradient(8.0f, 80.0f,
	                                               30.0f, 20.0f,
	                                               0xffff0000, 0xff0000ff,
	                                               android.graphics.Shader.TileMode.MIRROR));

	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		},BRUSH14(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	  	      // Color shifts with distance from (8,80), from red at the center to blue at radius
	  	      // 90. MIRROR then reflects the ramp, so rings alternate outward across the canvas.
	  	      p.setShader(
                      new RadialGradient(8.0f, 80.0f,
                                               90,
                                               0xffff0000, 0xff0000ff,
                                               android.graphics.Shader.TileMode.MIRROR));

	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		},BRUSH15(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	  	      	// The sweep goes once around (80,80) from red to blue, so a stroke's color depends
	  	      	// on its angle from that point.
	  	      	p.setShader( new SweepGradient(80.0f, 80.0f,
                         0xffff0000, 0xff0000ff));

	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		},BRUSH16(){
			int strokeWidth = 2;
			@Override
			public Paint getPaint() {

	            Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(Color.RED);
	           
	  	      	// A red shadow, blurred with radius 25 and offset 25 right and 25 down, is drawn
	  	      	// behind each stroke in the same red as the stroke itself.
	  	      	p.setShadowLayer(25, 25, 25, Color.RED);

	            return p;
	            
				}
				@Override
				public Path getPath(Path src) {
					Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        matrix.setTranslate(0, 0);
			        src.transform(matrix,newPath);
			        return newPath;
			 
				}
				
		} ;
		
		
		
		/**
		 * Returns a new Paint on each call, so a caller can change it without affecting anyone
		 * else using the constant.
		 */
		public abstract Paint getPaint();
		/**
		 * Returns a new Path built from src; src itself is not modified.
		 */
		public abstract Path getPath(Path src);
	}
}
