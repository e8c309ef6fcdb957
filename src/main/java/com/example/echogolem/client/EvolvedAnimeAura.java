/*
 * Draws a purple aura around each Warden for which EvolvedAura.isActive is true, plus a one-off
 * burst effect that burst() starts, in the AFTER_PARTICLES render stage. For each Warden, shape()
 * first builds a camera-facing contour in static arrays and frame fields. shell() and shellGlow()
 * then read that state, so shape() must run just before them for the same Warden. Two passes fill
 * a soft buffer and an additive buffer, and each buffer is flushed only if it received geometry.
 * burst() writes start data into two maps that onRender reads and clears once the burst expires.
 * Any Throwable sets broken, which turns off all later rendering.
 */
package com.example.echogolem.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Aura del Warden evolucionado: contorno orgánico orientado a la cámara (capa
 * soft), halo aditivo con la misma silueta (capa glow) y estallido al
 * evolucionar. Intensidad de EvolvedAura. Cualquier error desactiva el render.
 */
@Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
public final class EvolvedAnimeAura {

   private static final ResourceLocation WHITE = new ResourceLocation("echogolem","textures/misc/aura_white.png");
   private static final int N = 128;      // puntos del contorno
   private static final int INKS = 6;     // gotas que se desprenden del contorno

   private static final float P = 2.6f;   // potencia de la superelipse del perfil
   private static final float CR = 0.65f, CG = 0.22f, CB = 1.0f; // púrpura

   private static final float BURST_TICKS = 34f;          // duración del estallido en ticks
   /**
    * Burst start value of f_19797_, keyed by the entity's m_19879_(). Concurrent maps because
    * burst() and onRender both use them.
    */
   private static final Map<Integer, Integer> BURST = new ConcurrentHashMap<>();
   /**
    * Burst centre in world coordinates, fixed when burst() is called so the effect stays put even
    * if the Warden moves.
    */
   private static final Map<Integer, Vec3> BURST_AT = new ConcurrentHashMap<>();

   /**
    * Contour points in the aura plane (u horizontal, v height) with unit normals, filled by
    * shape() and read by shell() and shellGlow().
    */
   private static final float[] SX=new float[N], SY=new float[N], SNX=new float[N], SNY=new float[N]; // contorno y sus normales
   private static final float[] D=new float[N], TG=new float[N]; // desplazamiento normal y llamas hacia arriba
   private static final float[] IX=new float[INKS], IY=new float[INKS], IR=new float[INKS]; // gotas: posición y radio

   /**
    * Frame state that shape() writes and sv(), sp() and fade() read, so it only describes the
    * Warden shaped most recently.
    */
   private static float ox,oy,oz;      // origen render (entidad − cam)
   private static float cy;            // altura del centro
   private static float rx,rz;         // eje derecho (horizontal)
   private static float ux,uy,uz;      // eje arriba
   private static float kv;            // escala vertical según la inclinación de la vista
   private static float bx,by,bz;      // desplazamiento hacia atrás del centro
   private static float lvl;
   /**
    * Set once by any Throwable in onRender and never reset, so rendering stops for the rest of the
    * session.
    */
   private static boolean broken = false;
   private static float shellT,shellSH;

   private EvolvedAnimeAura() {}

   /**
    * Stores the current f_19797_ as the start tick and the point at half of m_20206_() above
    * m_20186_(), the same height shape() uses as the centre. Calling it again on the same entity
    * restarts the burst.
    */
   public static void burst(LivingEntity e) { BURST.put(e.m_19879_(), e.f_19797_);
      BURST_AT.put(e.m_19879_(), new Vec3(e.m_20185_(), e.m_20186_()+e.m_20206_()*0.5, e.m_20189_()));
   }

   @SubscribeEvent
   public static void onRender(RenderLevelStageEvent e) {
      // Every stage fires this handler, but only AFTER_PARTICLES draws.
      if (broken || e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
      try {
         Minecraft mc = Minecraft.m_91087_();
         if (mc.f_91073_ == null) return;
         float pt = e.getPartialTick();
         Vec3 cam = e.getCamera().m_90583_();
         PoseStack ps = e.getPoseStack();
         MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
         RenderType soft = AuraTypes.SOFT, glow = AuraTypes.GLOW;
         VertexConsumer vSoft = null, vGlow = null;
         // Pushes the pose once and reuses one matrix for every vertex. All coordinates below are
         // relative to the camera position, not the world origin.
         ps.m_85836_(); PoseStack.Pose last = ps.m_85850_();
         Matrix4f m = last.m_252922_(); Matrix3f nm = last.m_252943_();

         // === 1) soft: contorno orgánico ===
         boolean anySoft=false;
         for (Entity en : mc.f_91073_.m_104735_()) {
            if (!(en instanceof Warden w) || en.m_20145_()) continue;
            boolean act = EvolvedAura.isActive(w);
            // btnow is the number of ticks since the burst started, with pt added for smoothness.
            // With no entry it is -1, so the entity is not bursting.
            Integer burstStart = BURST.get(w.m_19879_()); float btnow = burstStart==null? -1f : w.f_19797_+pt-burstStart;
            boolean bursting = btnow>=0f && btnow<BURST_TICKS;
            // An expired or negative burst removes both map entries here, so the glow pass below
            // never sees it.
            if (burstStart!=null && !bursting) { BURST.remove(w.m_19879_()); BURST_AT.remove(w.m_19879_()); }
            // Wardens that are neither active nor bursting get no buffer, so an empty frame
            // requests none.
            if (!act && !bursting) continue;
            if (vSoft==null) vSoft = buf.m_6299_(soft);
            if (act) {
               // Intensity is capped at 1. Below 0.01 the contour is not built at all.
               float inten = Math.min(1f, perWarden(w,pt));
               if (inten>0.01f) { shape(w,pt,cam,inten); shell(vSoft,m,nm,inten); anySoft=true; }
            }
         }
         // The soft layer is flushed before the additive pass begins.
         if (anySoft) buf.m_109912_(soft);

         // === 2) aditivo: halo con la misma silueta + estallido ===
         boolean anyGlow=false;
         for (Entity en : mc.f_91073_.m_104735_()) {
            if (!(en instanceof Warden w) || en.m_20145_()) continue;
            Integer burstStart = BURST.get(w.m_19879_()); float btnow = burstStart==null? -1f : w.f_19797_+pt-burstStart;
            boolean act = EvolvedAura.isActive(w);
            // Same test as the first pass, but here nothing is removed, so a burst that ends
            // between the passes is simply skipped.
            if (!act && !(btnow>=0f && btnow<BURST_TICKS)) continue;
            if (vGlow==null) vGlow = buf.m_6299_(glow);
            if (act) {
               float inten = Math.min(1f, perWarden(w,pt));
               // shape() is called again because the first pass left the static contour of the
               // last Warden it drew.
               if (inten>0.01f) { shape(w,pt,cam,inten); shellGlow(vGlow,m,inten); anyGlow=true; }
            }
            // burstFx gets progress in 0..1, for example btnow 17 over 34 ticks gives 0.5.
            if (btnow>=0f && btnow<BURST_TICKS) { Vec3 bAt = BURST_AT.get(w.m_19879_()); if (bAt!=null) { burstFx(vGlow,m,cam,bAt,btnow/BURST_TICKS,w.m_20206_()); anyGlow=true; } }
         }
         if (anyGlow) buf.m_109912_(glow);
         ps.m_85849_();
      } catch (Throwable t) { broken = true; }
   }

   /**
    * If intensityPublic throws, the aura is drawn at full intensity 1 instead of breaking the
    * renderer.
    */
   private static float perWarden(LivingEntity e,float pt){ try{return EvolvedAura.intensityPublic(e,pt);}catch(Throwable t){return 1f;} }

   /**
    * Raises the magnitude to e and keeps the sign. With e = 2/P ≈ 0.77, 0.5 becomes about 0.587,
    * which pushes the outline toward a squarer superellipse.
    */
   private static float sgnpow(float v,float e){ return Math.copySign((float)Math.pow(Math.abs(v),e),v); }

   // Suma de sinusoidales viajeras a frecuencias no armónicas, con amplitud
   // que respira lentamente.
   private static float noise(float yP,float side,float t){
      float h1 = Mth.m_14031_(3.1f*yP - 5.3f*t + side*1.7f + Mth.m_14031_(t*0.37f)*2.0f);
      float h2 = Mth.m_14031_(5.7f*yP - 8.9f*t + side*4.1f + Mth.m_14031_(t*0.53f+side)*1.5f);
      float h3 = Mth.m_14031_(9.3f*yP - 12.7f*t + side*0.6f);
      float h4 = Mth.m_14031_(13.9f*yP - 17.3f*t + side*2.9f);
      // The factor swings between 0.5 and 1. The weights sum to 1, so the result stays within
      // about ±1.
      float ringAmp = 0.75f + 0.25f*Mth.m_14031_(t*0.9f + side*2.3f + yP*1.3f);   // respiración lenta de amplitud
      return ringAmp*(0.50f*h1 + 0.30f*h2 + 0.14f*h3 + 0.06f*h4);
   }

   // Suavizado circular (prev + 2·cur + next)/4, dos pasadas.
   private static void smooth(float[] a,int n){
      for(int pass=0;pass<2;pass++){
         // L0 keeps the original a[0] for the wraparound neighbour of the last element, and L1
         // carries the unsmoothed previous value. Example for one pass: {0,4,0,0} becomes
         // {1,2,1,0}, and the total of 4 is kept.
         float L0=a[0], L1=a[n-1];
         for(int i=0;i<n;i++){ float Ci=a[i], Ni=(i+1<n)?a[i+1]:L0; a[i]=(L1+2f*Ci+Ni)*0.25f; L1=Ci; }
      }
   }

   private static void shape(LivingEntity e,float pt,Vec3 cam,float inten) {
      // base scales every size so the aura fits the entity's m_20206_(), taking 1.80 as the unit.
      // t is in seconds, plus a phase from m_19879_() so nearby Wardens do not pulse together.
      final int n=N; final float w=e.m_20205_(), h=e.m_20206_();
      final float base=h/1.80f, t=(e.f_19797_+pt)/20f+e.m_19879_()*0.37f;
      // Superelipse de potencia P: A = semieje horizontal, B = semieje vertical
      // desde el centro; crece con inten.
      final float A = (w*0.5f + (0.30f+0.22f*inten)*base)*1.45f + 0.35f;
      // Example with width 1, height 1.8 and inten 1: base 1, A ≈ 1.83, B ≈ 1.42.
      final float B = (h*0.5f + (0.20f+0.10f*inten)*base)*1.18f;
      cy = h*0.5f;
      final float minY = 0.02f*base;   // base casi a nivel del piso
      // === ORIENTACIÓN: ejes locales a la cámara ===
      ox=(float)(Mth.m_14139_(pt,e.f_19790_,e.m_20185_())-cam.f_82479_);
      oy=(float)(Mth.m_14139_(pt,e.f_19791_,e.m_20186_())-cam.f_82480_);
      oz=(float)(Mth.m_14139_(pt,e.f_19792_,e.m_20189_())-cam.f_82481_);
      // fwd = dirección centro→cámara
      float fcx=-ox, fcy=-(oy+cy), fcz=-oz;
      float fl=(float)Math.sqrt(fcx*fcx+fcy*fcy+fcz*fcz);
      // If the camera sits at the centre, +Z is used as the forward direction to avoid dividing by
      // zero.
      if(fl<1e-4f){ fcx=0; fcy=0; fcz=1; fl=1; }
      fcx/=fl; fcy/=fl; fcz/=fl;
      // right ⟂ fwd en el plano XZ
      float rrx=fcz, rrz=-fcx; float rl=(float)Math.sqrt(rrx*rrx+rrz*rrz);
      // When looking straight up or down, right has no horizontal part, so +X is used.
      if(rl<1e-3f){rrx=1;rrz=0;} else {rrx/=rl; rrz/=rl;}
      rx=rrx; rz=rrz;
      // up = fwd × right. Both are unit length and perpendicular, so up is unit length and no
      // normalizing is needed.
      ux=fcy*rz; uy=fcz*rx-fcx*rz; uz=-fcy*rx;
      // la altura del perfil se interpola de B (de frente) a A (desde arriba/abajo)
      float steep=Math.abs(fcy);
      float level=(float)Math.sqrt(Math.max(0f,1f-steep*steep));
      lvl=level;
      // kv is 1 when viewed level and A/B when viewed straight from above or below, so the outline
      // looks round from overhead.
      kv = (B*level + A*steep)/B;
      // un poco detrás del centro, sobre el rayo cámara→centro
      float back=w*0.35f;
      // The plane is pushed away from the camera by 0.35 of the width, so it sits behind the
      // body's centre.
      bx=-fcx*back; by=-fcy*back; bz=-fcz*back;
      // balanceo lateral lento
      float sway=0.60f*Mth.m_14031_(t*1.3f)+0.30f*Mth.m_14031_(t*0.71f);
      for(int i=0;i<n;i++){
         // Angle starts at -π/2, so i=0 is the bottom, n/4 is the right side, n/2 the top and 3n/4
         // the left.
         float th=6.2831855f*i/n-1.5707964f;
         float c=(float)Math.cos(th), s=(float)Math.sin(th);
         float X=A*sgnpow(c,2f/P);
         float Y=cy+B*sgnpow(s,2f/P);
         // Points below minY are squeezed to a quarter of their depth. Example: minY 0.02 and Y
         // -0.4 gives -0.085.
         if(Y<minY){ Y=minY+(Y-minY)*0.25f; }   // piso aplanado con transición suave
         // normal aproximada de la elipse
         float gxi=X/(A*A), gyi=(Y-cy)/(B*B);
         float gl=(float)Math.sqrt(gxi*gxi+gyi*gyi); if(gl<1e-6f) gl=1f;
         float onx=gxi/gl, ony=gyi/gl;
         float side=(X>=0)?1f:-1f;
         float yP=Y/base;
         // === perturbaciones grandes y orgánicas ===
         float uPos=Mth.m_14036_(Y/(h+B),0f,1f);        // 0 pies … 1 cresta
         // Noise amplitude grows from the feet toward the crest. A second slow sine adds a broad
         // wobble, and both scale with base.
         D[i]=(0.05f+0.14f*uPos)*base*(0.7f+0.6f*inten)*noise(yP,side,t) + (0.06f+0.05f*inten)*base
               *Mth.m_14031_(2.1f*yP - 1.8f*t + side*0.9f + Mth.m_14031_(t*0.29f)*1.2f);
         // === llamas hacia arriba en la mitad superior ===
         float up=Math.max(0f,s);
         float latW=X/base*3.6f + sway;
         float cm=Math.max(0f, Mth.m_14031_(latW*Mth.f_14137_ - t*2f*side));
         float amp=0.5f+0.5f*Mth.m_14031_(latW*1.7f + t*0.8f);
         float flick=0.8f+0.2f*Mth.m_14031_(t*7f + latW*2.3f);
         // up is zero on the lower half, so flames only rise from the top. Squaring cm sharpens
         // the peaks, and lvl reduces flames when viewed from above or below.
         TG[i]=(float)Math.pow(up,1.5)*cm*cm*(0.35f+0.65f*amp)*flick*(0.15f+0.50f*inten)*base*lvl;
         SX[i]=X; SY[i]=Y; SNX[i]=onx; SNY[i]=ony;
      }
      // Smoothing must come before the displacement below is applied, or neighbouring points would
      // jag.
      smooth(D,n);
      smooth(TG,n);
      // contorno desplazado a lo largo de su normal + llamas en +Y
      for(int i=0;i<n;i++){
         SX[i] += SNX[i]*D[i];
         SY[i] += SNY[i]*D[i] + TG[i];
      }
      // --- gotas que suben desde el contorno y se encogen ---
      for(int k=0;k<INKS;k++){
         // p goes from 0 to 1 in each cycle, and cyc counts cycles. The k/6 offset staggers the
         // six drops so they do not start together.
         float ph=t*0.45f+k/6f, cyc=(float)Math.floor(ph), p=ph-cyc;
         // A 10-bit hash of cycle and drop, giving 0..1023/1024. It picks a new start point each
         // cycle while staying the same within a cycle.
         float hh=((int)cyc*7919 + k*104729 & 0x3ff)/1024f;  // hash estable por gota y ciclo
         // Odd drops start between 0.3n and 0.7n, around the top. Even drops start between 0.6n
         // and 0.95n, on the left side.
         int i=(k&1)==1 ? (int)(n*(0.3f+0.4f*hh)) : (int)(n*(0.6f+0.35f*hh))%n;
         i=Math.max(0,Math.min(n-1,i));
         IX[k]=SX[i]+SNX[i]*(0.06f+0.35f*p)*base + Mth.m_14031_(t*3f+k)*0.03f*base;
         IY[k]=SY[i]+SNY[i]*(0.06f+0.2f*p)*base + p*0.7f*base;
         // The radius shrinks to 0 as p reaches 1. shell() skips drops with a radius below 0.01.
         IR[k]=(0.05f+0.04f*inten)*base*(float)Math.pow(1f-p,0.7);
      }
      // Saved for shell() and shellGlow(), which take only inten.
      shellT=t; shellSH=base;
   }

   /** Se desvanece al acercarse la cámara al centro del aura; escala con inten. */
   private static float fade(float inten){
      float dx=ox+bx, dy=oy+cy+by, dz=oz+bz;
      float d=(float)Math.sqrt(dx*dx+dy*dy+dz*dz);
      // Zero within 1.2 blocks of the offset centre and full beyond 2.0, so 1.6 blocks gives
      // 0.5·inten.
      return Mth.m_14036_((d-1.2f)/0.8f,0f,1f)*Mth.m_14036_(inten,0f,1f);
   }

   // Vértice en coordenadas del plano del aura (u horizontal, v altura).
   private static void sv(VertexConsumer vc,Matrix4f m,Matrix3f nm,float u,float v,float r,float g,float b,float a){
      // Heights are measured from cy and stretched by kv along the up axis. u runs along the
      // horizontal right axis.
      float vv=(v-cy)*kv;
      vc.m_252986_(m,ox+bx+rx*u + ux*vv, oy+cy+by+ uy*vv, oz+bz+rz*u + uz*vv)
              .m_85950_(Mth.m_14036_(r,0f,1f),Mth.m_14036_(g,0f,1f),Mth.m_14036_(b,0f,1f),Mth.m_14036_(a,0f,1f)).m_5752_();
   }
   // Quad emitido por ambas caras.
   private static void squad(VertexConsumer vc,Matrix4f m,Matrix3f nm,
            float u0,float v0,float u1,float v1,float u2,float v2,float u3,float v3,
            float r0,float g0,float b0,float a0,float r1,float g1,float b1,float a1){
      // The second four vertices repeat the quad in reverse order, so it is visible from both
      // sides. Vertices 0 and 1 take the first colour, 2 and 3 the second.
      sv(vc,m,nm,u0,v0,r0,g0,b0,a0); sv(vc,m,nm,u1,v1,r0,g0,b0,a0); sv(vc,m,nm,u2,v2,r1,g1,b1,a1); sv(vc,m,nm,u3,v3,r1,g1,b1,a1);
      sv(vc,m,nm,u3,v3,r1,g1,b1,a1); sv(vc,m,nm,u2,v2,r1,g1,b1,a1); sv(vc,m,nm,u1,v1,r0,g0,b0,a0); sv(vc,m,nm,u0,v0,r0,g0,b0,a0);
   }

   // === shell(): borde oscuro + relleno en anillos concéntricos + gotas ===
   private static void shell(VertexConsumer vc,Matrix4f m,Matrix3f nm,float inten){
      // Skipped when fade has nearly hidden it, for example with the camera inside the aura.
      final float fwb=fade(inten); if(fwb<=0.02f) return; final int n=N; final float SH=shellSH,t=shellT;
      float wb=(0.075f+0.03f*inten)*SH;
      float or=0.025999999f, og=0.0154f, ob=0.09f, oa=0.92f*fwb;
      for(int i=0;i<n;i++){
         int j=(i+1)%n;
         // Each edge width varies between 0.85 and 1.15 of wb, so the dark rim flickers.
         float w0=wb*(0.85f+0.30f*Mth.m_14031_(t*5f+i*0.7f)), w1=wb*(0.85f+0.30f*Mth.m_14031_(t*5f+j*0.7f));
         // The dark rim runs from the contour outward along the normals.
         squad(vc,m,nm,SX[i],SY[i], SX[j],SY[j], SX[j]+SNX[j]*w1,SY[j]+SNY[j]*w1, SX[i]+SNX[i]*w0,SY[i]+SNY[i]*w0, or,og,ob,oa, or,og,ob,oa);
      }
      // --- relleno: escala, alfa y blanqueo por anillo ---
      float[] FT=   {0f,0.55f,0.8f,0.93f,1f};
      float[] FA=   {0.16f,0.24f,0.38f,0.55f,0.68f};
      float[] FCw=  {0f,0.05f,0.15f,0.30f,0.45f};
      // Four bands. The innermost one has f0=0, so all its inner points fall on (0, cy) and it
      // fills as a fan.
      for(int k=0;k<FT.length-1;k++){
         float f0=FT[k],f1=FT[k+1], a0=FA[k]*fwb,a1=FA[k+1]*fwb;
         float r0=CR+(1f-CR)*FCw[k],g0=CG+(1f-CG)*FCw[k],b0=CB+(1f-CB)*FCw[k];
         float r1=CR+(1f-CR)*FCw[k+1],g1=CG+(1f-CG)*FCw[k+1],b1=CB+(1f-CB)*FCw[k+1];
         for(int i=0;i<n;i++){
            int j=(i+1)%n;
            // contorno escalado hacia el centro
            squad(vc,m,nm, SX[i]*f0,cy+(SY[i]-cy)*f0, SX[j]*f0,cy+(SY[j]-cy)*f0, SX[j]*f1,cy+(SY[j]-cy)*f1, SX[i]*f1,cy+(SY[i]-cy)*f1,
                  r0,g0,b0,a0,r1,g1,b1,a1);
         }
      }
      // --- gotas: estrella de 6 puntas alternas que gira ---
      for(int k=0;k<INKS;k++){
         float r=IR[k];
         if(r<0.01f) continue;
         float px=IX[k],py=IY[k];
         float spinRot=t*2f + k;
         for(int s=0;s<6;s++){
            float a0=spinRot+s*1.0471976f;
            float a1=spinRot+(s+1)*1.0471976f;
            // Alternating 1 and 1.4 radius gives points. The 1.6 vertical factor stretches the
            // star upward.
            float k0=(s&1)==0?1f:1.4f, k1=(s&1)==0?1.4f:1f;
            // Passing the centre twice makes each quad a triangle.
            squad(vc,m,nm,
                    px,py, px,py,
                    px+Mth.m_14089_(a0)*r*k0,py+Mth.m_14031_(a0)*r*1.6f, px+Mth.m_14089_(a1)*r*k1,py+Mth.m_14031_(a1)*r*1.6f,
                    or,og,ob,oa, or,og,ob,oa);
         }
      }
   }

   // Vértice aditivo en coordenadas relativas a la cámara (alfa fijo).
   private static void gv(VertexConsumer vc,Matrix4f m,float x,float y,float z,float r,float g,float b){
      // Alpha is fixed at 1. In the additive layer, black vertices add nothing, which fades edges.
      vc.m_252986_(m,x,y,z)
              .m_85950_(Mth.m_14036_(r,0f,1f),Mth.m_14036_(g,0f,1f),Mth.m_14036_(b,0f,1f),1f).m_5752_();
   }
   private static void gquad(VertexConsumer vc,Matrix4f m,float[] p0,float[] p1,float[] p2,float[] p3,
            float r0,float g0,float b0,float r1,float g1,float b1){
      gv(vc,m,p0[0],p0[1],p0[2],r0,g0,b0); gv(vc,m,p1[0],p1[1],p1[2],r0,g0,b0); gv(vc,m,p2[0],p2[1],p2[2],r1,g1,b1); gv(vc,m,p3[0],p3[1],p3[2],r1,g1,b1);
      gv(vc,m,p3[0],p3[1],p3[2],r1,g1,b1); gv(vc,m,p2[0],p2[1],p2[2],r1,g1,b1); gv(vc,m,p1[0],p1[1],p1[2],r0,g0,b0); gv(vc,m,p0[0],p0[1],p0[2],r0,g0,b0);
   }
   // Punto del plano del aura en coordenadas relativas a la cámara.
   private static float[] sp(float u,float v){
      float vv=(v-cy)*kv;
      // Same mapping as sv(), but returns the point so the glow code can build arrays.
      return new float[]{ox+bx+rx*u+ux*vv, oy+cy+by+uy*vv, oz+bz+rz*u+uz*vv};
   }

   // Banda interior que se ilumina hacia el borde + halo exterior que se apaga.
   private static void shellGlow(VertexConsumer vc,Matrix4f m,float inten){
      final float fwb=fade(inten); if(fwb<=0.02f) return; final int n=N; final float SH=shellSH;
      float k=(0.16f+0.14f*inten)*fwb, hk=k*0.7f;
      float wb=(0.075f+0.03f*inten)*SH;
      float halo=(0.1f+0.12f*inten)*SH;
      for(int i=0;i<n;i++){
         int j=(i+1)%n;
         // Inner band from 86% of the contour (black) to the contour (purple·k), so it brightens
         // toward the edge.
         gquad(vc,m, sp(SX[i]*0.86f,cy+(SY[i]-cy)*0.86f), sp(SX[j]*0.86f,cy+(SY[j]-cy)*0.86f), sp(SX[j],SY[j]), sp(SX[i],SY[i]),
               0f,0f,0f, 0.65f*k,0.22f*k,1.0f*k);
         float xi=SX[i]+SNX[i]*wb, yi=SY[i]+SNY[i]*wb;
         float xj=SX[j]+SNX[j]*wb, yj=SY[j]+SNY[j]*wb;
         // Halo starts outside the rim width wb and fades to black over the distance halo.
         gquad(vc,m, sp(xi,yi), sp(xj,yj), sp(xj+SNX[j]*halo,yj+SNY[j]*halo), sp(xi+SNX[i]*halo,yi+SNY[i]*halo),
               0.65f*hk,0.22f*hk,1.0f*hk, 0f,0f,0f);
      }
   }

   // Estallido: columnas de luz, destello central, anillos hexagonales y chispas.
   private static void burstFx(VertexConsumer vc,Matrix4f m,Vec3 cam,Vec3 at,float f,float bodyH){
      float cx=(float)(at.f_82479_-cam.f_82479_);
      float cyy=(float)(at.f_82480_-cam.f_82480_);
      float cz=(float)(at.f_82481_-cam.f_82481_);
      // Ease-out curve. It reaches 1 once f ≥ 1/2.2 ≈ 0.45, and f=0.2 gives about 0.82.
      float grow=1f-(float)Math.pow(1f-Math.min(1f,f*2.2f),3.0);
      // Stays at 1 until f=0.45, then falls linearly to 0 at f=1, so f=0.725 gives 0.5.
      float fadeOut=f<0.45f?1f:1f-(f-0.45f)/0.55f;
      fadeOut=Math.max(0f,fadeOut);
      float fadeSq=fadeOut*fadeOut;
      float up=4f+46f*grow;
      float down=bodyH*0.5f+1.5f*grow;
      // capas de columna: {radio relativo, r, g, b, brillo}
      float[][] layers={{1f,0.55f,0.18f,1f,0.5f},{0.6f,0.75f,0.45f,1f,0.75f},{0.28f,1f,0.9f,1f,1f}};
      // Columns widen with grow and narrow by up to 45% as fadeOut drops.
      float baseR=(0.35f+2.6f*grow)*(0.55f+0.45f*fadeOut);
      for(float[] L:layers){
         float rad=baseR*L[0];
         float br=L[4]*fadeSq;
         cylinder(vc,m,cx,cyy-down,cz,cx,cyy+up,cz,rad,L[1]*br,L[2]*br,L[3]*br);
      }
      // The central flash lasts only the first third, and its size grows from 1 to 6 as fl falls.
      float fl=Math.max(0f,1f-f*3f);
      if(fl>0f) disc(vc,m,cx,cyy,cz,1f+5f*(1f-fl),1f*fl,0.8f*fl,1f*fl);
      for(int k=0;k<3;k++){
         // Each of the three rings starts 0.08 later and reaches full radius 12 after 0.7 of
         // progress. Rings at exactly 0 or 1 are not drawn.
         float fk=Mth.m_14036_((f-k*0.08f)/0.7f,0f,1f);
         if(fk<=0f||fk>=1f) continue;
         float R=1f+11f*(1f-(float)Math.pow(1f-fk,2.0));
         float al=(1f-fk)*(1f-fk);
         // Six sides give hexagons. The rings sit at heights -0.6, 0 and +0.6 around the centre,
         // and each one turns at its own rate.
         ring(vc,m,cx,cyy+(k-1)*0.6f,cz,6,R,0.35f+0.25f*(1f-fk),k*0.5f+f*1.5f,0.65f*al,0.22f*al,1f*al);
      }
      for(int k=0;k<12;k++){
         // Successive sparks step 2.39996 rad in angle.
         float a=k*2.39996f;
         // Fixed values for each k, with elevation in -0.5..0.5 and a distance factor in 0.7..1.0.
         float elev=(k*37%11-5)/10f;
         float dist=(1f+9f*grow)*(0.7f+0.3f*(k*13%7)/6f);
         float px=cx+Mth.m_14089_(a)*dist;
         float py=cyy+elev*dist*0.6f;
         float pz=cz+Mth.m_14031_(a)*dist;
         float s=0.35f*fadeOut;
         float al=fadeOut;
         disc(vc,m,px,py,pz,s,0.75f*al,0.45f*al,1f*al);
      }
   }

   // Cilindro vertical más brillante en el medio y apagado en los extremos.
   private static void cylinder(VertexConsumer vc,Matrix4f m,float x0,float y0,float z0,float x1,float y1,float z1,
            float rad,float r,float g,float b){
      int seg=16;
      for(int i=0;i<seg;i++){
         float a0=6.2831855f*i/seg, a1=6.2831855f*(i+1)/seg;
         float c0=Mth.m_14089_(a0)*rad, s0=Mth.m_14031_(a0)*rad;
         float c1=Mth.m_14089_(a1)*rad, s1=Mth.m_14031_(a1)*rad;
         // Two stacked sections, bottom to middle and middle to top, with the colour at the middle
         // and black at both ends.
         float ym=(y0+y1)*0.5f;
         gquad(vc,m,new float[]{x0+c0,y0,z0+s0},new float[]{x0+c1,y0,z0+s1},
               new float[]{x0+c1,ym,z0+s1},new float[]{x0+c0,ym,z0+s0},0f,0f,0f,r,g,b);
         gquad(vc,m,new float[]{x1+c0,ym,z1+s0},new float[]{x1+c1,ym,z1+s1},
               new float[]{x1+c1,y1,z1+s1},new float[]{x1+c0,y1,z1+s0},r,g,b,0f,0f,0f);
      }
   }

   // Anillo horizontal poligonal, borde exterior más tenue.
   private static void ring(VertexConsumer vc,Matrix4f m,float cx,float cy0,float cz,int sides,float R,float w,
            float rot,float r,float g,float b){
      // Inner vertices take the full colour and outer vertices 30% of it.
      float ro=R+w*0.5f, ri=R-w*0.5f;
      for(int k=0;k<sides;k++){
         float a0=rot+k*6.2831855f/sides;
         float a1=rot+(k+1)*6.2831855f/sides;
         gquad(vc,m,new float[]{cx+ri*Mth.m_14089_(a0),cy0,cz+ri*Mth.m_14031_(a0)},
               new float[]{cx+ri*Mth.m_14089_(a1),cy0,cz+ri*Mth.m_14031_(a1)},
               new float[]{cx+ro*Mth.m_14089_(a1),cy0,cz+ro*Mth.m_14031_(a1)},
               new float[]{cx+ro*Mth.m_14089_(a0),cy0,cz+ro*Mth.m_14031_(a0)},r,g,b,r*0.3f,g*0.3f,b*0.3f);
      }
   }

   // Estrella de 4 puntas orientada hacia la cámara.
   private static void disc(VertexConsumer vc,Matrix4f m,float cx,float cy0,float cz,float size,float r,float g,float b){
      float l=(float)Math.sqrt(cx*cx+cy0*cy0+cz*cz);
      // A point at the camera has no direction to face, so nothing is drawn.
      if(l<0.001f) return;
      float tx=-cx/l, ty=-cy0/l, tz=-cz/l;
      // q is the horizontal axis perpendicular to the direction toward the camera, and w = t × q
      // is the star's vertical axis.
      float qx=tz, qz=-tx;
      float ql=(float)Math.sqrt(qx*qx+qz*qz);
      if(ql<0.001f){qx=1f;qz=0f;} else {qx/=ql; qz/=ql;}
      float wx=ty*qz, wy=tz*qx-tx*qz, wz=-ty*qx;
      float[] c={cx,cy0,cz};
      int seg=8;
      for(int i=0;i<seg;i++){
         float a0=6.2831855f*i/seg, a1=6.2831855f*(i+1)/seg;
         // Eight segments with alternating radius 1 and 0.45 form four points.
         float k0=(i&1)==0?1f:0.45f, k1=(i&1)==0?0.45f:1f;
         float[] p0={cx+(qx*Mth.m_14089_(a0)+wx*Mth.m_14031_(a0))*size*k0,
               cy0+wy*Mth.m_14031_(a0)*size*k0,
               cz+(qz*Mth.m_14089_(a0)+wz*Mth.m_14031_(a0))*size*k0};
         float[] p1={cx+(qx*Mth.m_14089_(a1)+wx*Mth.m_14031_(a1))*size*k1,
               cy0+wy*Mth.m_14031_(a1)*size*k1,
               cz+(qz*Mth.m_14089_(a1)+wz*Mth.m_14031_(a1))*size*k1};
         // Each quad collapses to a triangle from the bright centre out to black tips.
         gquad(vc,m,c,c,p1,p0,r,g,b,0f,0f,0f);
      }
   }
}
